/*
 * Shows a list of students under two tabs, in course and graduated, fetched through
 * StudentRequest. The selected tab drives both the fetch and the rows: performRequest sends its
 * numeric value, and the adapter asks isGraduated when binding each row. Switching tabs updates
 * the header's selection and visibility, marks the list to clear on the next add, then refetches.
 * Clicking the tab already shown does nothing.
 */
package com.bratetec.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.model.StudentInfo;
import com.bratetec.protocol.request.BaseListRequest;
import com.bratetec.protocol.request.StudentRequest;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.ui.common.BaseListFragment;
import com.bratetec.ui.common.ParentAdapter;

public class MyStudentFragment extends BaseListFragment<StudentInfo> {

	private TextView mShowInCourse;
	private TextView mShowGraduated;
	private ViewGroup mCourseCountLayout;
	private ViewGroup mVgTitles;

	/**
	 * The numeric value is what performRequest passes to StudentRequest.perform: 0 for in-course,
	 * 1 for graduated.
	 */
	private enum TabType {
		InCourse(0), Graduated(1);

		private TabType(int value) {
			mValue = value;
		}

		private int mValue;

		public int getValue() {
			return mValue;
		}
	}

	/**
	 * Starts on the in-course tab, which matches the selection onInitHeader sets.
	 */
	private TabType mTabType = TabType.InCourse;

	@Override
	protected void onInitView(View contentView) {
		mActionbar.setTitle(R.string.student);
		mActionbar.clearLeft();
		customEmptyView(AppContext.getString(R.string.student_empty), 0);
	}

	@Override
	protected int getHeaderResource() {
		return R.layout.header_my_student;
	}

	@Override
	protected void onInitHeader(View header) {
		mShowInCourse = (TextView) header.findViewById(R.id.in_course);
		mShowInCourse.setSelected(true);
		mShowInCourse.setOnClickListener(this);
		mShowGraduated = (TextView) header.findViewById(R.id.graduated);
		mShowGraduated.setSelected(false);
		mShowGraduated.setOnClickListener(this);
		mCourseCountLayout = (ViewGroup) header.findViewById(R.id.course_count_layout);
		mVgTitles = (ViewGroup) header.findViewById(R.id.indicator);
	}

	@Override
	protected ParentAdapter getAdapter() {
		// Created once and reused, so the base list and the rows share one adapter instance.
		if (null == mAdapter) {
			mAdapter = new MyStudentAdapter(this);
		}
		return mAdapter;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			mActionbar.setTitle(R.string.student);
		}
	}

	@Override
	protected boolean isLoading() {
		return false;
	}

	public boolean isGraduated() {
		return mTabType == TabType.Graduated;
	}

	@Override
	protected BaseListRequest makeRequest(AbstractStreamingCallbacks<ListResponse<StudentInfo>> streamingApiCallbacks) {
		return new StudentRequest(this, mRequestLoaderId, streamingApiCallbacks);
	}

	@Override
	protected void performRequest() {
		// Does nothing while mBaseRequest is null. The tab value is read at call time, so callers
		// set mTabType first.
		if (mBaseRequest != null) {
			((StudentRequest) mBaseRequest).perform(mTabType.getValue());
		}
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
			case R.id.in_course:
				onShowInClass();
				break;
			case R.id.graduated:
				onShowGraduated();
				break;
		}
	}

	private void onShowInClass() {
		if (mTabType != TabType.InCourse) {
			mTabType = TabType.InCourse;
			mShowInCourse.setSelected(true);
			mShowGraduated.setSelected(false);
			mCourseCountLayout.setVisibility(View.VISIBLE);
			mVgTitles.setVisibility(View.VISIBLE);
			// Set before performRequest so that it is in effect when the new tab's results arrive.
			setClearOnAdd(true);
			performRequest();
		}
	}

	private void onShowGraduated() {
		if (mTabType != TabType.Graduated) {
			mTabType = TabType.Graduated;
			mShowInCourse.setSelected(false);
			mShowGraduated.setSelected(true);
			// INVISIBLE rather than GONE keeps the count area's space, so the header height stays
			// the same between tabs.
			mCourseCountLayout.setVisibility(View.INVISIBLE);
			// Shown again because onEmpty may have hidden the indicator after an earlier empty
			// result.
			mVgTitles.setVisibility(View.VISIBLE);
			setClearOnAdd(true);
			performRequest();
		}
	}

	@Override
	protected boolean isNeedFetch() {
		return true;
	}

	@Override
	protected void onEmpty() {
		super.onEmpty();
		mVgTitles.setVisibility(View.INVISIBLE);
	}
}
