/*
 * A ParentAdapter for ReactionOverview rows that passes row creation and binding to
 * InteractionOverviewItemAdapter. The constructor accepts only an InteractionOverviewFragment,
 * which is why bindView can cast mFragment back to that type and hand it to the row binder.
 */
package com.bratetec.ui.interaction;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.ParentAdapter;
import com.bratetec.ui.model.ReactionOverview;

import java.util.List;

public class InteractionOverviewAdapter extends ParentAdapter<ReactionOverview> {

    public InteractionOverviewAdapter(InteractionOverviewFragment fragment) {
        super(fragment);
    }

    @Override
    public ReactionOverview getItem(int position) {
        return mList.get(position);
    }

    @Override
    public void clearItem() {
        mList.clear();
    }

    @Override
    public void addItem(ReactionOverview item) {
        mList.add(item);
    }

    @Override
    public void addItem(List<ReactionOverview> list) {
        // A null or empty list is ignored, leaving the current items as they are.
        if (!CollectionUtil.isEmpty(list)) {
            mList.addAll(list);
        }
    }

    @Override
    protected View createView(int position, ViewGroup viewGroup) {
        return InteractionOverviewItemAdapter.createView(viewGroup);
    }

    @Override
    protected void bindView(int position, View view) {
        // The cast holds because the constructor accepts only InteractionOverviewFragment.
        InteractionOverviewItemAdapter.bindView(position, view, getItem(position),
                (InteractionOverviewFragment) mFragment);
    }

}
