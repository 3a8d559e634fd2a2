/*
 * Keeps CourseTip items and, on notifyDataSetChanged, rebuilds the parent layout's children with
 * one fresh row per item. The list and the parent are protected and createView and bindView can be
 * overridden, so a subclass can draw rows differently while reusing the list handling and rebuild
 * order.
 */
package com.bratetec.ui.course;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.model.CourseTip;

import java.util.ArrayList;
import java.util.List;

public class ReactionStatusAdapter {
	protected List<CourseTip>	mList = new ArrayList<CourseTip>();
	protected ViewGroup			mParentLayout;

	public ReactionStatusAdapter(ViewGroup parent) {
		mParentLayout = parent;
	}

	// getItem
	public CourseTip getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
		return mList.get(position);
	}

	// clear current data
	public void clearItem() {
		mList.clear();
	}

	// add new a data
	public void addItem(CourseTip item) {
		mList.add(item);
	}

	// add new datas
	public void addItem(List<CourseTip> list) {
		if (!CollectionUtil.isEmpty(list)) {
			mList.addAll(list);
		}
	}

	// view
	protected View createView() {
		return ReactionStatusItemAdapter.createView(mParentLayout);
	}

	// bind data and view
	protected void bindView(int position, View view) {
		ReactionStatusItemAdapter.bindView(view, getItem(position), position);
	}

	public int getCount() {
		return CollectionUtil.isEmpty(mList) ? 0 : mList.size();
	}

	public void notifyDataSetChanged() {
		// List changes appear only after this call. The index passed to each row lets the first
		// row hide its divider.
		mParentLayout.removeAllViews();

		for (int i = 0; i < getCount(); i++) {
			View view = createView();

			bindView(i, view);

			mParentLayout.addView(view);
		}
	}
}
