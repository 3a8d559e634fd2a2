/*
 * Adapter for the step-three behavior list that keeps at most one behavior marked selected. The
 * entries live in the inherited list and rows come from ReactionStepThreeItemAdapter. Each
 * selection change is written into the ReactionDetail passed at construction as the chosen
 * behavior's value, or 0 when none is chosen.
 */
package com.bratetec.ui.reaction;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.common.ParentAdapter;
import com.bratetec.ui.model.ReactionBehavior;

import java.util.List;

public class ReactionStepThreeAdapter extends ParentAdapter<ReactionBehavior> {

    private ReactionDetail mReactionDetail;
    /**
     * The behavior currently marked selected; other items are unmarked through it.
     */
    private ReactionBehavior mLastSelectedItem;

    public ReactionStepThreeAdapter(BaseFragment fragment, ReactionDetail reactionDetail) {
        super(fragment);
        mReactionDetail = reactionDetail;
    }

    @Override
    public ReactionBehavior getItem(int position) {
        return mList.get(position);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        return ReactionStepThreeItemAdapter.createView(parent);
    }

    @Override
    protected void bindView(int position, View convertView) {
        ReactionStepThreeItemAdapter.bindView(position, convertView, getItem(position), this);
    }

    @Override
    public void clearItem() {
        mList.clear();
    }

    @Override
    public void addItem(ReactionBehavior item) {
        mList.add(item);
    }

    @Override
    public void addItem(List<ReactionBehavior> list) {
        if (!CollectionUtil.isEmpty(list)) {
            mList.addAll(list);

        }
    }

    /**
     * Seeds the tracked selection, so that choosing a different item later unmarks this one.
     */
    public void setLastSelectedItem(ReactionBehavior lastSelectedItem) {
        mLastSelectedItem = lastSelectedItem;
    }

    /**
     * Example: with A selected, checking B unmarks A, marks B and stores B's value. Unchecking B
     * then leaves no selection and stores 0.
     */
    public void onItemSelected(ReactionBehavior item, boolean isChecked) {
        if (mLastSelectedItem == null) {
            mLastSelectedItem = item;
            mLastSelectedItem.setSelected(isChecked);
        } else if (mLastSelectedItem == item) {
            mLastSelectedItem.setSelected(isChecked);
            mLastSelectedItem = isChecked ? item : null;
        } else {
            mLastSelectedItem.setSelected(false);
            item.setSelected(isChecked);
            mLastSelectedItem = isChecked ? item : null;
        }
        if (mLastSelectedItem == null) {
            mReactionDetail.setBehavior(0);
        } else {
            mReactionDetail.setBehavior(mLastSelectedItem.getValue());
        }
        // Redraws every row so the item that was unmarked shows its new state too.
        notifyDataSetChanged();
    }
}
