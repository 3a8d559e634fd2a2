/*
 * Backs the student list with a list of StudentInfo and hands row inflation and binding to
 * MyStudentItemAdapter's static helpers. Each bind reads the owning fragment's current tab, so a
 * tab switch changes row layout once the list redraws.
 */
package com.bratetec.ui.home;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.protocol.model.StudentInfo;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.ParentAdapter;

import java.util.List;

public class MyStudentAdapter extends ParentAdapter<StudentInfo> {

	public MyStudentAdapter(MyStudentFragment fragment) {
		super(fragment);
	}

	@Override
	public StudentInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	protected View createView(int position, ViewGroup parent) {
		return MyStudentItemAdapter.createView(parent);
	}

	@Override
	protected void bindView(int position, View view) {
		MyStudentItemAdapter.bindView(position, view, getItem(position), ((MyStudentFragment) mFragment).isGraduated(), mFragment.getActivity());
	}

	@Override
	public void clearItem() {
		mList.clear();
	}

	@Override
	public void addItem(StudentInfo student) {
		mList.add(student);
	}

	@Override
	public void addItem(List<StudentInfo> list) {
		// A null or empty list leaves the current rows untouched.
		if (!CollectionUtil.isEmpty(list)) {
			mList.addAll(list);
		}
	}
}
