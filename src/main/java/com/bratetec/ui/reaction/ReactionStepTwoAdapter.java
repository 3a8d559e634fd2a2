/*
 * Holds the CourseTip rows for the step-two list and hands row inflation and binding to
 * ReactionStepTwoItemAdapter's static methods, passing itself so rows can remove items and
 * refresh. The list methods change mList only, so callers must call notifyDataSetChanged
 * afterwards.
 */
package com.bratetec.ui.reaction;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.common.ParentAdapter;
import com.bratetec.ui.model.CourseTip;

import java.util.List;

public class ReactionStepTwoAdapter extends ParentAdapter<CourseTip> {

    public ReactionStepTwoAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public CourseTip getItem(int position) {
        return mList.get(position);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        return ReactionStepTwoItemAdapter.createView(parent);
    }

    @Override
    protected void bindView(int position, View view) {
        ReactionStepTwoItemAdapter.bindView(position, view, getItem(position), this);
    }

    @Override
    public void clearItem() {
        mList.clear();
    }

    @Override
    public CourseTip removeItem(int position) {
        // Returns the removed tip; an out-of-range position makes the List throw.
        return mList.remove(position);
    }

    @Override
    public void addItem(CourseTip item) {
        mList.add(item);
    }

    @Override
    public void addItem(List<CourseTip> list) {
        // A list that CollectionUtil judges empty adds nothing instead of failing.
        if (!CollectionUtil.isEmpty(list)) {
            mList.addAll(list);
        }
    }
}
