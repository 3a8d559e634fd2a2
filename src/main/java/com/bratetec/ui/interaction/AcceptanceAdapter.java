/*
 * Keeps a single-choice list of acceptance options and writes the chosen option's value into the
 * shared ReactionDetail. Rows are inflated and bound by AcceptanceItemAdapter. Each row's click
 * calls back into onItemSelected, which moves the selection flag, updates mReactionDetail and
 * calls notifyDataSetChanged so every row is rebound. mLastSelectedItem is the only record of the
 * choice, so an item that arrives already selected is only known here once setLastSelectedItem is
 * given it.
 */
package com.bratetec.ui.interaction;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.common.ParentAdapter;
import com.bratetec.ui.model.ReactionAcceptance;

import java.util.List;

public class AcceptanceAdapter extends ParentAdapter<ReactionAcceptance> {

    /**
     * The option currently chosen, or null when none is chosen. onItemSelected compares it with
     * the clicked item by reference, not with equals.
     */
    private ReactionAcceptance mLastSelectedItem;
    private ReactionDetail mReactionDetail;

    public AcceptanceAdapter(BaseFragment fragment, ReactionDetail reactionDetail) {
        super(fragment);
        mReactionDetail = reactionDetail;
    }

    @Override
    public ReactionAcceptance getItem(int position) {
        return mList.get(position);
    }

    @Override
    protected View createView(int position, ViewGroup viewGroup) {
        return AcceptanceItemAdapter.createView(viewGroup);
    }

    @Override
    protected void bindView(int position, View view) {
        AcceptanceItemAdapter.bindView(position, view, getItem(position), this);
    }

    @Override
    public void clearItem() {
        mList.clear();
    }

    @Override
    public void addItem(ReactionAcceptance item) {
        mList.add(item);
    }

    @Override
    public void addItem(List<ReactionAcceptance> list) {
        if (!CollectionUtil.isEmpty(list)) {
            mList.addAll(list);
        }
    }

    public void setLastSelectedItem(ReactionAcceptance lastSelectedItem) {
        mLastSelectedItem = lastSelectedItem;
    }

    /**
     * 根据用户的选择，刷新选择状态
     */
    public void onItemSelected(ReactionAcceptance item, boolean isSelected) {
        // Three cases keep at most one item selected. With no earlier choice, the clicked item is
        // adopted. Clicking the same item sets its flag and clears the tracking when it is
        // deselected. A different item first unselects the old one. Example: A is chosen and B is
        // clicked with true, so A.setSelected(false), B.setSelected(true), mLastSelectedItem
        // becomes B, and the acceptance becomes B.getValue().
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
        // Zero is written to the reaction whenever nothing is selected.
        if (mLastSelectedItem == null) {
            mReactionDetail.setAcceptance(0);
        } else {
            mReactionDetail.setAcceptance(mLastSelectedItem.getValue());
        }
        // Rebinding makes every row's image match the selected flags just changed.
        notifyDataSetChanged();
    }
}
