/*
 * Adapter for the score picker list. It keeps ScoreItems in the inherited mList and hands row
 * creation and binding to HomeworkScoreItemAdapter's static methods. It passes the host fragment's
 * activity so that a tapped row can return its score and close that activity.
 */
package com.bratetec.ui.homework;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.common.ParentAdapter;
import com.bratetec.ui.model.ScoreItem;

import java.util.List;

public class HomeworkScoreAdapter extends ParentAdapter<ScoreItem> {

    public HomeworkScoreAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public ScoreItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public void clearItem() {
        mList.clear();
    }

    @Override
    public void addItem(ScoreItem el) {
        mList.add(el);
    }

    @Override
    public void addItem(List<ScoreItem> list) {
        // A null or empty list is ignored instead of being added.
        if (!CollectionUtil.isEmpty(list)) {
            mList.addAll(list);
        }
    }

    @Override
    protected View createView(int position, ViewGroup container) {
        return HomeworkScoreItemAdapter.createView(container);
    }

    @Override
    protected void bindView(int position, View convertView) {
        // The activity, not the fragment, is passed because the row click sets the result on it
        // and finishes it.
        HomeworkScoreItemAdapter.bindView(convertView, getItem(position), mFragment.getActivity());
    }

}
