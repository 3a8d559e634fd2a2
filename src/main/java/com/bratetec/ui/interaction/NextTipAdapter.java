/*
 * Backs the practice-suggestion list of InteractionStepFiveFragment with CourseTip rows. It hands
 * row inflating and binding to NextTipItemAdapter, passing itself so a row can remove its own
 * position.
 */
package com.bratetec.ui.interaction;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.ParentAdapter;
import com.bratetec.ui.model.CourseTip;

import java.util.List;

public class NextTipAdapter extends ParentAdapter<CourseTip> {

    public NextTipAdapter(InteractionStepFiveFragment fragment) {
        super(fragment);
    }

    @Override
    public CourseTip getItem(int position) {
        return mList.get(position);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        return NextTipItemAdapter.createView(parent);
    }

    @Override
    protected void bindView(int position, View v) {
        NextTipItemAdapter.bindView(position, v, getItem(position), this);
    }

    @Override
    public void clearItem() {
        mList.clear();
    }

    @Override
    public CourseTip removeItem(int position) {
        // When this removal leaves the list empty, the owning InteractionStepFiveFragment is asked
        // to show its empty footer. The check runs after the removal, so going from two rows to
        // one does not trigger it.
        CourseTip result = mList.remove(position);
        if(isEmpty()) {
            ((InteractionStepFiveFragment)mFragment).showEmptyFooter();
        }
        return result;
    }

    @Override
    public void addItem(CourseTip info) {
        mList.add(info);
    }

    @Override
    public void addItem(List<CourseTip> items) {
        if(!CollectionUtil.isEmpty(items)) {
            mList.addAll(items);
        }
    }
}
