/*
 * Builds and binds a multi-choice cooperation row. A click flips the item's own selected flag and
 * updates the check image in place, without calling back to the adapter or rebinding. The option
 * whose value equals Constants.Cooperate.Else also shows an EditText for a remark while it is
 * selected. Its text is stored on the item through the item's own TextWatcher, and bind puts it
 * back. For every other option, bind clears the remark and hides its layout.
 */
package com.bratetec.ui.interaction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.tools.Constants;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.model.Cooperation;

public class InteractionCoopItemAdapter extends ParentItemAdapter {

    public static View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_interaction_coop, null);
        ViewHolder holder = new ViewHolder();
        holder.mTopDivider = view.findViewById(R.id.top_divider);
        holder.mContent = (TextView) view.findViewById(R.id.content);
        holder.mImage = (ImageView) view.findViewById(R.id.image);
        holder.mCoRemark = (EditText) view.findViewById(R.id.co_remark);
        holder.mCoRemarkLayout = (ViewGroup) view.findViewById(R.id.co_remark_layout);

        //为了使布局整个区域都能被点击
        holder.mContentLayout = (ViewGroup) view.findViewById(R.id.content_layout);

        view.setTag(holder);
        return view;
    }

    public static void bindView(int position, View view, final Cooperation item) {
        if (item == null) return;
        final ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) return;

        // Only the Else option can carry a remark.
        if (item.getValue() == Constants.Cooperate.Else.getValue()) {
            holder.mCoRemarkLayout.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            // The watcher is removed before setText so the restored text does not pass back
            // through it. Re-adding it afterwards sends later edits by the user into
            // item.setCoRemark. This order also stops the same watcher being attached twice to one
            // EditText.
            holder.mCoRemark.removeTextChangedListener(item.getTextWatcher());
            holder.mCoRemark.setText(item.getCoRemark());
            holder.mCoRemark.addTextChangedListener(item.getTextWatcher());
        }else {
            // A remark on any option other than Else is wiped each time the row is bound.
            item.setCoRemark(null);
            holder.mCoRemarkLayout.setVisibility(View.GONE);
            holder.mCoRemark.removeTextChangedListener(item.getTextWatcher());
        }

        holder.mTopDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.mContent.setText(item.getContent());
        holder.mImage.setSelected(item.isSelected());

        holder.mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Toggling needs no adapter call because rows do not depend on each other. Only
                // this row's image and remark area are updated.
                item.setSelected(!item.isSelected());
                holder.mImage.setSelected(item.isSelected());
                // Hiding the remark on deselect keeps its text on the item, and the next bind
                // shows it again once the item is reselected.
                if (item.getValue() == Constants.Cooperate.Else.getValue()) {
                    if (item.isSelected()) {
                        holder.mCoRemarkLayout.setVisibility(View.VISIBLE);
                    }else {
                        holder.mCoRemarkLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private static class ViewHolder {
        public View mTopDivider;
        public TextView mContent;
        public ImageView mImage;
        public EditText mCoRemark;
        public ViewGroup mCoRemarkLayout;
        public ViewGroup mContentLayout;
    }
}
