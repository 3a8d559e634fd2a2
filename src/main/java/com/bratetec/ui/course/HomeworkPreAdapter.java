/*
 * Holds HomeworkPre items and shows them as direct children of one parent layout, with no view
 * recycling. Callers add or clear items and then call notifyDataSetChanged, which rebuilds every
 * row through HomeworkPreItemAdapter in list order.
 */
package com.bratetec.ui.course;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.model.HomeworkPre;

import java.util.ArrayList;
import java.util.List;

public class HomeworkPreAdapter {
	private List<HomeworkPre> mList = new ArrayList<HomeworkPre>();
	private ViewGroup mParentLayout;

	public HomeworkPreAdapter(ViewGroup parent) {
		mParentLayout = parent;
	}

	// getItem
	public HomeworkPre getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
		return mList.get(position);
	}

	// clear current data
	public void clearItem() {
		mList.clear();
	}

	// add new a data
	public void addItem(HomeworkPre item) {
		mList.add(item);
	}

	// add new datas
	public void addItem(List<HomeworkPre> list) {
		// A list that CollectionUtil reports as empty adds nothing.
		if (!CollectionUtil.isEmpty(list)) {
			mList.addAll(list);
		}
	}

	// view
	protected View createView() {
		return HomeworkPreItemAdapter.createView(mParentLayout);
	}

	// bind data and view
	protected void bindView(int position, View view) {
		HomeworkPreItemAdapter.bindView(view, getItem(position), position);
	}

	public int getCount() {
		return CollectionUtil.isEmpty(mList)
			? 0 : mList.size();
	}

	public void notifyDataSetChanged() {
		// List changes appear only after this call. Each row is inflated fresh and gets its index,
		// so the first row can hide its divider.
		mParentLayout.removeAllViews();

		for (int i = 0; i < getCount(); i++) {
			View view = createView();

			bindView(i, view);

			mParentLayout.addView(view);
		}
	}
}
