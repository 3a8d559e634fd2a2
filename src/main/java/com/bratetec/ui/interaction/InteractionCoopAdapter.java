/*
 * Holds the cooperation options and renders them into a ViewGroup, rebuilding every row on
 * notifyDataSetChanged. It keeps no selection state of its own: each row toggles its own
 * Cooperation flag when clicked, so several options can be selected at once. Callers read the
 * result through getList.
 */
package com.bratetec.ui.interaction;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.model.Cooperation;

import java.util.ArrayList;
import java.util.List;

public class InteractionCoopAdapter  {

    private List<Cooperation> mList = new ArrayList<>();
    private ViewGroup mParentLayout;

    public InteractionCoopAdapter(ViewGroup viewGroup) {
        mParentLayout = viewGroup;
    }

    public List<Cooperation> getList() {
        // Returns the live internal list rather than a copy. Changes made by a caller affect the
        // rows, but are shown only after notifyDataSetChanged.
        return mList;
    }

    public Cooperation getItem(int position) {
        return mList.get(position);
    }

    public void clearItem() {
        mList.clear();
    }

    public void addItem(Cooperation item) {
        mList.add(item);
    }

    public void addItem(List<Cooperation> list) {
        if (!CollectionUtil.isEmpty(list)) {
            mList.addAll(list);
        }
    }

    protected View createView() {
        return InteractionCoopItemAdapter.createView(mParentLayout);
    }

    protected void bindView(int position, View view) {
        InteractionCoopItemAdapter.bindView(position, view, getItem(position));
    }

    public int getCount() {
        return CollectionUtil.isEmpty(mList) ? 0 : mList.size();
    }

    public void notifyDataSetChanged() {
        // Every row is inflated again. Remark text survives because it is stored on each
        // Cooperation item, not in the old views.
        mParentLayout.removeAllViews();
        int count = getCount();
        for (int pos = 0; pos < count; pos++) {
            View view = createView();
            bindView(pos, view);
            mParentLayout.addView(view);
        }
    }
}
