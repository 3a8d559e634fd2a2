/*
 * Static helpers that inflate and bind one behavior row, holding its child views in a ViewHolder
 * kept as the view's tag. bindView shows the option's text and selected state and puts a top
 * divider only above the first row. A click on an unselected row sets its flag and calls
 * BehaviorAdapter.onItemSelected, which clears the previous choice, records the value and redraws
 * the list. Clicking the chosen row does nothing.
 */
package com.bratetec.ui.interaction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.model.ReactionBehavior;

public class BehaviorItemAdapter extends ParentItemAdapter {

    public static View createView(ViewGroup parent) {
        // The layout has an icon view, but it is not looked up here and so is left in its layout
        // state.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_reaction_behavior, null);
        ViewHolder holder = new ViewHolder();
        holder.mTopDivider = view.findViewById(R.id.top_divider);
        holder.mContent = (TextView) view.findViewById(R.id.content);
        holder.mImage = (ImageView) view.findViewById(R.id.image);
        holder.mItem = (ViewGroup) view.findViewById(R.id.item_layout);

        // bindView returns early without this tag.
        view.setTag(holder);
        return view;
    }

    public static void bindView(int position, View view, final ReactionBehavior item, final BehaviorAdapter adapter) {
        if (item == null) return;
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) return;
        holder.mTopDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.mContent.setText(item.getContent());
        holder.mImage.setSelected(item.isSelected());
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A click on the selected item is ignored, so the choice can only move to another
                // row.
                if (!item.isSelected()) {
                    item.setSelected(true);
                    adapter.onItemSelected(item, true);
                }
            }
        });
    }

    private static class ViewHolder {
        public View mTopDivider;
        public TextView mContent;
        public ImageView mImage;
        public ViewGroup mItem;
    }
}
