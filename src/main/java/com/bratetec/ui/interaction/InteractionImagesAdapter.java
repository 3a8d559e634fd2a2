/*
 * Holds CourseImage groups and renders each as a row in the given ViewGroup, rebuilding every row
 * on notifyDataSetChanged. createView receives the item because InteractionImagesItemAdapter
 * parses the item's images while inflating the row. The fragment is passed to bindView so a tapped
 * image can open a dialog on the fragment's activity.
 */
package com.bratetec.ui.interaction;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.model.CourseImage;

import java.util.ArrayList;
import java.util.List;

public class InteractionImagesAdapter {

    private List<CourseImage> mList = new ArrayList<>();
    private ViewGroup mParentLayout;
    private BaseFragment mFragment;

    public InteractionImagesAdapter(ViewGroup viewGroup, BaseFragment fragment) {
        mParentLayout = viewGroup;
        mFragment = fragment;
    }

    public CourseImage getItem(int position) {
        return mList.get(position);
    }

    public void clearItem() {
        mList.clear();
    }

    public void addItem(CourseImage item) {
        mList.add(item);
    }

    public void addItem(List<CourseImage> list) {
        if (!CollectionUtil.isEmpty(list)) {
            mList.addAll(list);
        }
    }

    protected View createView(int position) {
        // The item is passed here so that parsing happens before bindView reads its images.
        return InteractionImagesItemAdapter.createView(mParentLayout, getItem(position));
    }

    protected void bindView(int position, View view) {
        InteractionImagesItemAdapter.bindView(view, getItem(position), mFragment);
    }

    public int getCount() {
        return CollectionUtil.isEmpty(mList) ? 0 : mList.size();
    }

    public void notifyDataSetChanged() {
        // Removing all children first keeps repeated calls from stacking duplicate rows.
        mParentLayout.removeAllViews();
        int count = getCount();
        for (int pos = 0; pos < count; pos++) {
            View view = createView(pos);
            bindView(pos, view);
            mParentLayout.addView(view);
        }
    }
}
