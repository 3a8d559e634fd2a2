/*
 * Keeps notice strings in a list and renders them straight into a supplied ViewGroup instead of a
 * ListView: callers clear and add items, then call notifyDataSetChanged, which removes every child
 * and inflates and binds one new view per item.
 */
package com.bratetec.ui.course;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.tools.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassTableHeaderAdapter {

	private List<String> mList = new ArrayList<String>();
	private ViewGroup mParentLayout;
	/**
	 * When true, the entries are a placeholder, and isEmpty reports true even though getCount is
	 * not zero.
	 */
	private boolean mNoNotice;
	
	public ClassTableHeaderAdapter(ViewGroup parent) {
		mParentLayout = parent;
	}
	
	public String getItem(int position) {
		return mList.get(position);
	}

	public void clearItem() {
		mList.clear();
	}
	
	public void addItem(String notice) {
		mList.add(notice);
	}

	public void addItem(List<String> list) {
		if (!CollectionUtil.isEmpty(list)) {
			mList.addAll(list);
		}
	}

	protected View createView() {
		return ClassTableHeaderItemAdapter.createView(mParentLayout);
	}

	protected void bindView(int position, View view) {
		ClassTableHeaderItemAdapter.bindView(view, getItem(position));
	}

	public int getCount() {
		return (CollectionUtil.isEmpty(mList) ? 0 : mList.size());
	}
		
	public void notifyDataSetChanged() {
		mParentLayout.removeAllViews();
		for (int position = 0; position < getCount(); position++) {
			View view = createView();  
			bindView(position, view);  
			mParentLayout.addView(view);  
		}
	}
	
	public boolean isEmpty() {
		return (getCount() == 0 || mNoNotice);
	}
	
	public void setNoNotice(boolean status) {
		mNoNotice = status;
	}
}
