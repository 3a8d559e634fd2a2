/*
 * Backs the knowledge-point list with CourseTip rows. It keeps the rows in the inherited list and
 * hands the inflating and binding of each row to the static helpers of InteractionTipItemAdapter.
 */
package com.bratetec.ui.interaction;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.common.ParentAdapter;
import com.bratetec.ui.model.CourseTip;

import java.util.List;

public class InteractionTipAdapter extends ParentAdapter<CourseTip> {

    public InteractionTipAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public CourseTip getItem(int position) {
        return mList.get(position);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        return InteractionTipItemAdapter.createView(parent);
    }

    @Override
    protected void bindView(int position, View v) {
        // Passes this adapter along so the row's delete button can check the row count, remove its
        // own position and refresh the list.
        InteractionTipItemAdapter.bindView(position, v, getItem(position), this);
    }

    @Override
    public void clearItem() {
        mList.clear();
    }

    @Override
    public CourseTip removeItem(int position) {
        return mList.remove(position);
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
