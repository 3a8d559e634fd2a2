/*
 * Static helpers that inflate and fill one acceptance row. createView stores the child views in a
 * ViewHolder set as the view's tag. bindView reads that tag to show the option's text, its
 * selected state and an icon chosen from its value, then wires the row click. The click acts only
 * on an unselected item, so tapping the chosen row does nothing and the choice can move but cannot
 * be cleared from here. On a click it sets the item's flag and passes control to
 * AcceptanceAdapter.onItemSelected, which updates the reaction and rebinds.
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
import com.bratetec.tools.Constants;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.model.ReactionAcceptance;

public class AcceptanceItemAdapter extends ParentItemAdapter {

    public static View createView(ViewGroup parent) {
        // This is the same layout the behavior rows use; only this row makes the icon visible and
        // fills it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_reaction_behavior, null);
        ViewHolder holder = new ViewHolder();
        holder.mTopDivider = view.findViewById(R.id.top_divider);
        holder.mContent = (TextView) view.findViewById(R.id.content);
        holder.mImage = (ImageView) view.findViewById(R.id.image);
        holder.mIcon = (ImageView) view.findViewById(R.id.icon);
        holder.mItem = (ViewGroup) view.findViewById(R.id.item_layout);

        // bindView finds the holder only through this tag, so a view not made here has no holder
        // and is left unbound.
        view.setTag(holder);
        return view;
    }

    public static void bindView(int position, View view, final ReactionAcceptance item, final AcceptanceAdapter adapter) {
        if (item == null) return;
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) return;
        // Only the first row shows the top divider.
        holder.mTopDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.mContent.setText(item.getContent());
        holder.mImage.setSelected(item.isSelected());
        holder.mIcon.setVisibility(View.VISIBLE);
        // The icon is looked up from the numeric value through Constants.Acceptance.fromValue.
        holder.mIcon.setImageResource(Constants.Acceptance.fromValue(item.getValue()).getIconRes());
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before handling it.
                VdsAgent.onClick(this, v);
                // Clicking an item that is already selected is ignored, so this handler never
                // deselects anything.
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
        public ImageView mIcon;
        public ViewGroup mItem;
    }
}
