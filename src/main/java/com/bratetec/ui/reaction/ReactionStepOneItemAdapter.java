/*
 * Builds and fills the rows of the step-one list, one HomeworkPre per row. createView inflates the
 * layout once and keeps the view lookups in a ViewHolder tag. bindView reads that tag and sets
 * every field on each bind, so a recycled row never shows the previous item's values. For items
 * that are not finished, the link opens the homework through the fragment's navigateToHomework.
 */
package com.bratetec.ui.reaction;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.tools.Constants;
import com.bratetec.tools.ViewUtil;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.model.HomeworkPre;

public class ReactionStepOneItemAdapter extends ParentItemAdapter {

    public static View createView(ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_reaction_step_one, null);
        ViewHolder holder = new ViewHolder();
        holder.mContentLayout = (ViewGroup) convertView.findViewById(R.id.content_layout);
        holder.mContent = (TextView) convertView.findViewById(R.id.content);
        holder.mStatus = (TextView) convertView.findViewById(R.id.status);
        holder.mLinkBtn = (TextView) convertView.findViewById(R.id.linkBtn);
        // The link label is set once at creation and rendered underlined through Html.fromHtml.
        holder.mLinkBtn.setText(Html.fromHtml("<u>去批改</u>"));
        holder.mComplete = (TextView) convertView.findViewById(R.id.complete_status);
        holder.mInTime = (TextView) convertView.findViewById(R.id.in_time);
        holder.mScore = (TextView) convertView.findViewById(R.id.score);
        holder.mEmptyLayout = (ViewGroup) convertView.findViewById(R.id.empty_layout);
        holder.mReasonContent = (TextView) convertView.findViewById(R.id.reason_content);
        holder.mItem = (ViewGroup) convertView.findViewById(R.id.item_layout);
        convertView.setTag(holder);
        return convertView;
    }

    public static void bindView(View convertView, final HomeworkPre item, final ReactionStepOneFragment fragment) {
        if (item == null) {
            return;
        }
        // A view without a holder tag did not come from createView, so binding is skipped.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            return;
        }
        holder.mContent.setText(item.getContent());
        holder.mReasonContent.setText(item.getReason());
        holder.mStatus.setText(item.getStatusDesc());
        // A finished homework shows its completion, an in-time label, and its score with an icon;
        // the link and status are hidden and the row's click listener is cleared.
        if (item.getStatus() == Constants.HomeworkStatus.Finished.getValue()) {
            holder.mComplete.setText(item.getCompleteDesc());
            holder.mInTime.setText(item.getInTime() ? "是" : "否");
            holder.mScore.setText(item.getScoreText());
            holder.mScore.setCompoundDrawablesWithIntrinsicBounds(item.getScoreIcon(), 0, 0, 0);
            holder.mScore.setCompoundDrawablePadding(ViewUtil.getDimenPx(R.dimen.normal_small_margin));
            holder.mLinkBtn.setVisibility(View.GONE);
            holder.mStatus.setVisibility(View.GONE);
            holder.mItem.setOnClickListener(null);
        } else {
            // For other statuses, the result fields, score icon and padding are cleared so a
            // reused row keeps nothing from a finished item.
            holder.mComplete.setText("");
            holder.mInTime.setText("");
            holder.mScore.setText("");
            holder.mScore.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.mScore.setCompoundDrawablePadding(0);
            holder.mLinkBtn.setVisibility(View.VISIBLE);
            // The status text is hidden for pending items and shown for every other unfinished
            // status.
            holder.mStatus.setVisibility(item.getStatus() == Constants.HomeworkStatus.Pending.getValue() ? View.GONE : View.VISIBLE);
            // The listener captures this item, so it is replaced on every bind of an unfinished
            // item.
            holder.mLinkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    fragment.navigateToHomework(item);
                }
            });
        }
        // A placeholder item shows only the reason text and hides the homework fields.
        if (item.isEmpty()) {
            holder.mEmptyLayout.setVisibility(View.VISIBLE);
            holder.mContentLayout.setVisibility(View.GONE);
        } else {
            holder.mEmptyLayout.setVisibility(View.GONE);
            holder.mContentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the row's views so bindView can reach them without searching the layout again.
     */
    private static class ViewHolder {

        public ViewGroup mContentLayout;
        private ViewGroup mEmptyLayout;
        private TextView mReasonContent;
        public ViewGroup mItem;
        public TextView mContent;
        public TextView mStatus;
        public TextView mScore;
        public TextView mComplete;
        public TextView mInTime;
        public TextView mLinkBtn;
    }
}
