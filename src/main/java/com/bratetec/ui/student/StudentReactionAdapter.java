/*
 * Reuses ClassReactionAdapter's list handling, but builds and fills each row through
 * StudentReactionItemAdapter's static methods, passing the owning fragment so row clicks can open
 * screens.
 */
package com.bratetec.ui.student;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.course.ClassReactionAdapter;

public class StudentReactionAdapter extends ClassReactionAdapter {

	public StudentReactionAdapter(BaseFragment fragment) {
		super(fragment);
	}

	@Override
	protected View createView(int position, ViewGroup viewGroup) {
		return StudentReactionItemAdapter.createView(viewGroup);
	}

	@Override
	protected void bindView(int position, View view) {
		StudentReactionItemAdapter
				.bindView(view, getItem(position), mFragment);
	}
}
