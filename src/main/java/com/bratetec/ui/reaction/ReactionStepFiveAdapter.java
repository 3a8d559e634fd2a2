/*
 * Holds the Cooperation rows of the parent-cooperation step in the inherited mList. It hands view
 * creation and binding to the static methods of ReactionStepFiveItemAdapter, passing each row's
 * own Cooperation. ReactionStepFiveFragment fills these rows in fetchData and later reads the
 * selections back from them.
 */
package com.bratetec.ui.reaction;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.common.ParentAdapter;
import com.bratetec.ui.model.Cooperation;

import java.util.List;

public class ReactionStepFiveAdapter extends ParentAdapter<Cooperation> {

    public ReactionStepFiveAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public Cooperation getItem(int position) {
        return mList.get(position);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        return ReactionStepFiveItemAdapter.createView(parent);
    }

    @Override
    protected void bindView(int position, View view) {
        ReactionStepFiveItemAdapter.bindView(position, view, getItem(position));
    }

    @Override
    public void clearItem() {
        mList.clear();
    }

    @Override
    public void addItem(Cooperation item) {
        mList.add(item);
    }

    @Override
    public void addItem(List<Cooperation> list) {
        // Lists that CollectionUtil.isEmpty reports as empty are skipped, so they add no rows.
        if (!CollectionUtil.isEmpty(list)) {
            mList.addAll(list);
        }
    }
}
