/*
 * Static helpers that build and fill one row of the cooperation list: a tick image and label for
 * each option, plus a remark field that only the Else option shows while ticked. createView
 * inflates the row and caches its views in a ViewHolder tag, which bindView depends on. Taps
 * change the Cooperation object in place rather than going through the adapter, so
 * ReactionStepFiveFragment reads the results straight from its rows.
 */
package com.bratetec.ui.reaction;

import android.view.LayoutInflater;
import android.view.MotionEvent;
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

public class ReactionStepFiveItemAdapter extends ParentItemAdapter {

    public static View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // With a null parent, the root's layout parameters from the XML are not applied, and the
        // list uses its own defaults.
        View view = inflater.inflate(R.layout.layout_item_reaction_step_five, null);

        ViewHolder holder = new ViewHolder();
        holder.mTopDivider = view.findViewById(R.id.top_divider);
        holder.mContent = (TextView) view.findViewById(R.id.content);
        holder.mImage = (ImageView) view.findViewById(R.id.image);
        holder.mCoRemark = (EditText) view.findViewById(R.id.co_remark);
        holder.mCoRemarkLayout = (ViewGroup) view.findViewById(R.id.co_remark_layout);
        holder.mContentLayout = (ViewGroup) view.findViewById(R.id.content_layout);
        // bindView finds the child views through this tag, so a view without one is left unbound.
        view.setTag(holder);

        return view;
    }

    public static void bindView(int position, View view, final Cooperation item) {
        if (item != null) {
            final ViewHolder holder = (ViewHolder) view.getTag();
            if (holder != null) {
                if (item.getValue() == Constants.Cooperate.Else.getValue()) {
                    holder.mCoRemarkLayout.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
                    // The item's watcher is detached while its saved remark is written into the
                    // field and attached again afterwards, so rebinding does not feed the shown
                    // text back through that watcher.
                    holder.mCoRemark.removeTextChangedListener(item.getTextWatcher());
                    holder.mCoRemark.setText(item.getCoRemark());
                    holder.mCoRemark.addTextChangedListener(item.getTextWatcher());
                } else {
                    // Rows other than Else keep no remark, and their remark field is hidden.
                    item.setCoRemark(null);
                    holder.mCoRemarkLayout.setVisibility(View.GONE);
                    holder.mCoRemark.removeTextChangedListener(item.getTextWatcher());
                }
                // Keep the list from stealing touch events so the remark can scroll
                holder.mCoRemark.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Climbs three parents up from the remark field, so which view is told not
                        // to intercept touches depends on the nesting in the row layout.
                        v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });

                // Only the first row shows its top divider, and recycled rows are reset both ways.
                holder.mTopDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                holder.mContent.setText(item.getContent());
                holder.mImage.setSelected(item.isSelected());
                holder.mContentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The tap flips the row's own selection and updates only this row's image
                        // and remark area, without notifyDataSetChanged. A later rebind redraws
                        // from the same Cooperation values.
                        item.setSelected(!item.isSelected());
                        holder.mImage.setSelected(item.isSelected());
                        if (item.getValue() == Constants.Cooperate.Else.getValue()) {
                            if (item.isSelected()) {
                                holder.mCoRemarkLayout.setVisibility(View.VISIBLE);
                            } else {
                                holder.mCoRemarkLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
    }

    private static class ViewHolder {
        public View mTopDivider;
        public TextView mContent;
        public ImageView mImage;
        public ViewGroup mCoRemarkLayout;
        public EditText mCoRemark;
        public ViewGroup mContentLayout;
    }
}
