/*
 * Keeps a single-choice list of behavior options and draws it directly into a given ViewGroup.
 * notifyDataSetChanged removes every child, then inflates and binds a new row for each item.
 * BehaviorItemAdapter's row click calls onItemSelected, which keeps the single chosen item in
 * mLastSelectedItem and passes its value to setValue. By default setValue writes the behavior
 * field of mReaction; subclasses can override it to write a different field, and the protected
 * fields are there for them.
 */
package com.bratetec.ui.interaction;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.model.ReactionBehavior;

import java.util.ArrayList;
import java.util.List;

public class BehaviorAdapter {

    protected List<ReactionBehavior> mList = new ArrayList<>();
    private ViewGroup mParentLayout;
    protected ReactionDetail mReaction;

    /**
     * The chosen option, or null. It must be seeded through setLastSelectedItem when an item
     * starts out selected, or a later click leaves that item's flag set as well.
     */
    protected ReactionBehavior mLastSelectedItem;

    public BehaviorAdapter(ViewGroup viewGroup, ReactionDetail reaction) {
        mParentLayout = viewGroup;
        mReaction = reaction;
    }

    public ReactionBehavior getItem(int position) {
        return mList.get(position);
    }

    public void clearItem() {
        mList.clear();
    }

    public void addItem(ReactionBehavior item) {
        mList.add(item);
    }

    public void addItem(List<ReactionBehavior> list) {
        if (!CollectionUtil.isEmpty(list)) {
            mList.addAll(list);
        }
    }

    protected View createView() {
        return BehaviorItemAdapter.createView(mParentLayout);
    }

    protected void bindView(int position, View view) {
        BehaviorItemAdapter.bindView(position, view, getItem(position), this);
    }

    public int getCount() {
        return CollectionUtil.isEmpty(mList) ? 0 : mList.size();
    }

    public void notifyDataSetChanged() {
        // Clearing first keeps rows from being duplicated. Each call inflates every row again and
        // discards the old views and their listeners.
        mParentLayout.removeAllViews();
        int count = getCount();
        for (int pos = 0; pos < count; pos++) {
            View view = createView();
            bindView(pos, view);
            mParentLayout.addView(view);
        }
    }

    public void setLastSelectedItem(ReactionBehavior lastSelectedItem) {
        mLastSelectedItem = lastSelectedItem;
    }

    /**
     * 根据用户的选择，刷新选择状态
     */
    public void onItemSelected(ReactionBehavior item, boolean isSelected) {
        // This follows the same rules as the acceptance list. Example: B is chosen and B is
        // clicked with false, so B is unselected, mLastSelectedItem becomes null, and setValue(0)
        // runs.
        if (mLastSelectedItem == null) {
            mLastSelectedItem = item;
            mLastSelectedItem.setSelected(isSelected);
        } else if (mLastSelectedItem == item) {
            mLastSelectedItem.setSelected(isSelected);
            mLastSelectedItem = isSelected ? item : null;
        } else {
            mLastSelectedItem.setSelected(false);
            item.setSelected(isSelected);
            mLastSelectedItem = isSelected ? item : null;
        }
        if (mLastSelectedItem == null) {
            // Zero means no behavior is chosen.
            setValue(0);
        } else {
            setValue(mLastSelectedItem.getValue());
        }
        notifyDataSetChanged();
    }

    /**
     * 子类可重写此方法
     */
    protected void setValue(int value) {
        // The default target is the reaction's behavior field.
        mReaction.setBehavior(value);
    }
}
