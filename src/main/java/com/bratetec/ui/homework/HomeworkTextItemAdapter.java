/*
 * Builds and binds rows that show one text answer. createView caches the avatar, text and
 * submission-time views in a ViewHolder stored as the tag. bindView copies an AnswerInfo's image
 * URL, text and time into them.
 */
package com.bratetec.ui.homework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetec.R;
import com.bratetec.protocol.model.AnswerInfo;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.widget.image.NetworkImageView;

public class HomeworkTextItemAdapter extends ParentItemAdapter {

    public static View createView(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(
                R.layout.layout_item_homework_text, null);
        ViewHolder holder = new ViewHolder();
        holder.avatar = (NetworkImageView) view.findViewById(R.id.avatar);
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.commitTime = (TextView) view.findViewById(R.id.commit_time);

        view.setTag(holder);
        return view;
    }

    /**
     * A null item or a view without a holder tag returns without changing the row.
     */
    public static void bindView(View convertView, AnswerInfo item) {
        if (item == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            return;
        }
        // Without a URL the avatar shows its blank original drawable, not a recycled row's picture.
        holder.avatar.setUrl(item.getHeadImageUrl());
        // Text and time are overwritten on each successful bind, so a recycled row does not keep
        // an earlier answer's values.
        holder.content.setText(item.getText());
        holder.commitTime.setText(item.getTime());
    }

    private static class ViewHolder {
        private NetworkImageView avatar;
        private TextView content;
        private TextView commitTime;
    }
}
