/*
 * Holds the selected day's CourseInfo entries for the timetable list and hands row inflation and
 * binding to ClassTableItemAdapter, passing the fragment's activity when binding.
 */
package com.bratetec.ui.course;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.protocol.model.CourseInfo;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.common.ParentAdapter;

import java.util.List;

public class ClassTableAdapter extends ParentAdapter<CourseInfo>{

	public ClassTableAdapter(BaseFragment fragment) {
		super(fragment);
	}

	@Override
	public CourseInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public void clearItem() {
		mList.clear();
	}

	@Override
	public void addItem(CourseInfo course) {
		mList.add(course);
	}
	
	@Override
	public void addItem(List<CourseInfo> list) {
		// A null or empty list is skipped, so existing entries stay as they are.
		if (!CollectionUtil.isEmpty(list)) {
			mList.addAll(list);
		}
	}	

	@Override
	protected View createView(int position, ViewGroup parent) {
		return ClassTableItemAdapter.createView(parent);
	}

	@Override
	protected void bindView(int position, View view) {
		ClassTableItemAdapter.bindView(view, getItem(position), mFragment.getActivity());
	}	
}
