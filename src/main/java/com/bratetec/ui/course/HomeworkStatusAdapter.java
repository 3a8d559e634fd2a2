/*
 * Holds HomeworkInfo items and shows them as direct children of one parent layout, with no view
 * recycling. After items are added or cleared, notifyDataSetChanged removes every child and
 * inflates and binds one fresh row per item through HomeworkStatusItemAdapter.
 */
package com.bratetec.ui.course;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.protocol.model.HomeworkInfo;
import com.bratetec.tools.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeworkStatusAdapter {
	private List<HomeworkInfo>	mList = new ArrayList<HomeworkInfo>();
	private ViewGroup			mParentLayout;

	public HomeworkStatusAdapter(ViewGroup parent) {
		mParentLayout = parent;
	}

	// getItem
	public HomeworkInfo getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
		return mList.get(position);
	}

	// clear current data
	public void clearItem() {
		mList.clear();
	}

	// add new a data
	public void addItem(HomeworkInfo item) {
		mList.add(item);
	}

	// add new datas
	public void addItem(List<HomeworkInfo> list) {
		if (!CollectionUtil.isEmpty(list)) {
			mList.addAll(list);
		}
	}

	// view
	protected View createView() {
		return HomeworkStatusItemAdapter.createView(mParentLayout);
	}

	// bind data and view
	protected void bindView(int position, View view) {
		HomeworkStatusItemAdapter.bindView(view, getItem(position), position);
	}

	public int getCount() {
		return CollectionUtil.isEmpty(mList) ? 0 : mList.size();
	}

	/**
	 * List changes appear only after this call. The index passed to each row lets the first row
	 * hide its divider.
	 */
	public void notifyDataSetChanged() {
		mParentLayout.removeAllViews();

		for (int i = 0; i < getCount(); i++) {
			View view = createView();

			bindView(i, view);

			mParentLayout.addView(view);
		}
	}

}
