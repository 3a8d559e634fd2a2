/*
 * Adapter for the step-one list of HomeworkPre entries. It keeps the entries in the inherited list
 * and leaves inflating and filling each row to ReactionStepOneItemAdapter.
 */
package com.bratetec.ui.reaction;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.common.ParentAdapter;
import com.bratetec.ui.model.HomeworkPre;

import java.util.List;

public class ReactionStepOneAdapter extends ParentAdapter<HomeworkPre> {

    public ReactionStepOneAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public HomeworkPre getItem(int position) {
        return mList.get(position);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        return ReactionStepOneItemAdapter.createView(parent);
    }

    @Override
    protected void bindView(int position, View convertView) {
        // The cast means this adapter must be built with a ReactionStepOneFragment, or binding a
        // row throws ClassCastException.
        ReactionStepOneItemAdapter.bindView(convertView, getItem(position), (ReactionStepOneFragment) mFragment);
    }

    @Override
    public void clearItem() {
        mList.clear();
    }

    @Override
    public void addItem(HomeworkPre item) {
        mList.add(item);
    }

    @Override
    public void addItem(List<HomeworkPre> list) {
        // Lists that CollectionUtil.isEmpty treats as empty are skipped, so this never fails on
        // them.
        if (!CollectionUtil.isEmpty(list)) {
            mList.addAll(list);
        }
    }
}
