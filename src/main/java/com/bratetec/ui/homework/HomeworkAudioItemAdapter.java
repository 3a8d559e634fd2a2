/*
 * Builds and fills list rows for audio answers. createView inflates the row and stores its child
 * views in a ViewHolder set as the view's tag, and bindView reads that tag back, so a row must
 * come from createView before it is bound. Tapping the row's content area plays or pauses the
 * answer's first URL on the player passed in. The icon switches between a static drawable and the
 * player's animation as playback starts, pauses or completes.
 */
package com.bratetec.ui.homework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.audio.AudioPlayer;
import com.bratetec.protocol.model.AnswerInfo;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.widget.image.NetworkImageView;

public class HomeworkAudioItemAdapter extends ParentItemAdapter {

    /**
     * Caches the row's child views so binding a recycled row does not search the view tree again.
     */
    private static class ViewHolder {
        public NetworkImageView avatar;
        public ImageView icon;
        public TextView duration;
        public TextView content;
        public ViewGroup contentLayout;
        public TextView commitTime;
    }

    public static View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_homework_audio, null);
        ViewHolder vh = new ViewHolder();
        vh.avatar = (NetworkImageView) view.findViewById(R.id.avatar);
        vh.icon = (ImageView) view.findViewById(R.id.icon);
        vh.content = (TextView) view.findViewById(R.id.content);
        vh.contentLayout = (ViewGroup) view.findViewById(R.id.content_layout);
        vh.duration = (TextView) view.findViewById(R.id.duration);
        vh.commitTime = (TextView) view.findViewById(R.id.commit_time);
        view.setTag(vh);
        return view;
    }

    /**
     * Returns without changes when the item is null or the view carries no holder, for example a
     * view not built by createView.
     */
    public static void bindView(final View view, final AnswerInfo item, final AudioPlayer player) {
        if (item == null) {
            return;
        }
        final ViewHolder vh = (ViewHolder) view.getTag();
        if (vh == null) {
            return;
        }

        vh.avatar.setUrl(item.getHeadImageUrl());
        vh.commitTime.setText(item.getTime());
        // The length is shown with two apostrophes appended, so a length of 15 reads "15''".
        vh.duration.setText(item.getAudioLength() + "''");

        // The listener is replaced on every bind and captures this item and holder, so a recycled
        // row always acts on the answer it currently shows.
        vh.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only the first URL is played, and a tap does nothing when CollectionUtil reports
                // the list empty.
                if (!CollectionUtil.isEmpty(item.getUrls())) {
                    String url = item.getUrls().get(0);
                    // A tap on the answer that is already playing pauses it and resets the icon;
                    // any other tap starts this URL.
                    if (player.isPlaying(url)) {
                        vh.icon.setImageResource(R.drawable.audio_three);
                        player.pause();
                    } else {
                        player.playUrl(url, new AudioPlayer.Callback() {
                            @Override
                            public void onCall() {
                                // The animated drawable is set only when the player fires this
                                // callback, not when playUrl returns.
                                vh.icon.setImageDrawable(player.getAnimDrawable());
                            }
                        });

                        // The completion listener is set again on each start, so the icon reset
                        // when playback finishes belongs to the row that started it.
                        player.setCompleteListener(new AudioPlayer.AudioCompleteListener() {
                            @Override
                            public void onComplete() {
                                vh.icon.setImageResource(R.drawable.audio_three);
                            }
                        });
                    }
                }
            }
        });
    }
}
