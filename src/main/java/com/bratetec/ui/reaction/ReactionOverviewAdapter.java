/*
 * Backs the overview list with ReactionOverview rows kept in the inherited mList. Inflating and
 * binding each row is delegated to the static helpers of ReactionOverviewItemAdapter, which also
 * receive the owning fragment so that a row tap can call its onStep.
 */
package com.bratetec.ui.reaction;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.ParentAdapter;
import com.bratetec.ui.model.ReactionOverview;

import java.util.List;

public class ReactionOverviewAdapter extends ParentAdapter<ReactionOverview> {

    public ReactionOverviewAdapter(ReactionOverviewFragment fragment) {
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
        // A null or empty list leaves mList unchanged.
        if(!CollectionUtil.isEmpty(list)){
            mList.addAll(list);
        }
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        return ReactionOverviewItemAdapter.createView(parent);
    }

    @Override
    protected void bindView(int position, View view) {
        // Each bind passes the current row object and position, so a reused view shows the data
        // for its new position.
        ReactionOverviewItemAdapter.bindView(position, view, getItem(position), (ReactionOverviewFragment) mFragment);
    }

}
