/*
 * Builds and fills list rows for image answers: an avatar, a commit time and up to three
 * thumbnails. createView caches the child views in a ViewHolder, together with the layout's
 * original top padding. bindView uses a larger top padding for the row at position 0 and restores
 * the cached padding for all other rows, because a recycled row keeps the padding it was last
 * given. Tapping a visible thumbnail opens an image dialog with all of the answer's URLs, starting
 * at that thumbnail's index.
 */
package com.bratetec.ui.homework;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.protocol.model.AnswerInfo;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.tools.ViewUtil;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.widget.dialog.ImageDialogBuilder;
import com.bratetec.ui.widget.image.NetworkImageView;

public class HomeworkImageItemAdapter extends ParentItemAdapter {

    private static class ViewHolder {
        public NetworkImageView avatar;
        public NetworkImageView[] imageViews;
        public TextView commitTime;
        public ViewGroup item;
        /**
         * The top padding is recorded once at creation because bindView overwrites it, and later
         * binds need the original value back.
         */
        public int topPadding;
    }

    public static View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_homework_image, null);
        ViewHolder vh = new ViewHolder();
        vh.avatar = (NetworkImageView) view.findViewById(R.id.avatar);
        // There are three fixed slots. Further URLs get no thumbnail but are still passed to the
        // dialog.
        vh.imageViews = new NetworkImageView[3];
        vh.imageViews[0] = (NetworkImageView) view.findViewById(R.id.image1);
        vh.imageViews[1] = (NetworkImageView) view.findViewById(R.id.image2);
        vh.imageViews[2] = (NetworkImageView) view.findViewById(R.id.image3);
        vh.commitTime = (TextView) view.findViewById(R.id.commit_time);
        vh.item = (ViewGroup) view.findViewById(R.id.item_layout);
        vh.topPadding = vh.item.getPaddingTop();
        view.setTag(vh);
        return view;
    }

    public static void bindView(int position, final View view, final AnswerInfo item, final Activity activity) {

        if (item == null) {
            return;
        }

        ViewHolder vh = (ViewHolder) view.getTag();
        if (vh == null) {
            return;
        }

        // The first row gets the larger margin as its top padding.
        if (position == 0) {
            vh.item.setPadding(vh.item.getPaddingLeft(),
                    ViewUtil.getDimenPx(R.dimen.normal_large_margin),
                    vh.item.getPaddingRight(),
                    vh.item.getPaddingBottom());
        } else {
            // Restoring the padding matters when a row last bound at position 0 is reused further
            // down the list.
            vh.item.setPadding(vh.item.getPaddingLeft(),
                    vh.topPadding,
                    vh.item.getPaddingRight(),
                    vh.item.getPaddingBottom());
        }
        vh.avatar.setUrl(item.getHeadImageUrl());
        vh.commitTime.setText(item.getTime());

        if (!CollectionUtil.isEmpty(item.getUrls())) {
            // With 2 URLs, slots 0 and 1 show images while slot 2 is hidden and its listener
            // cleared. With 5 URLs, three slots show and the dialog receives all five.
            for (int i = 0; i < vh.imageViews.length; i++) {
                // The loop index is copied into a final local so each listener keeps its own slot
                // number.
                final int index = i;
                NetworkImageView imageView = vh.imageViews[i];
                if (item.getUrls().size() > i) {

                    imageView.setUrl(item.getUrls().get(i));
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            new ImageDialogBuilder(activity, item.getUrls(), index).create().show();
                        }
                    });
                } else {
                    imageView.setVisibility(View.GONE);
                    // The listener is removed so a hidden slot keeps no handler for a previous
                    // item's images.
                    imageView.setOnClickListener(null);
                }
            }
        } else {
            // When CollectionUtil reports no URLs, all three slots are hidden and their listeners
            // removed.
            for (NetworkImageView imageView : vh.imageViews) {
                imageView.setVisibility(View.GONE);
                imageView.setOnClickListener(null);
            }
        }
    }
}
