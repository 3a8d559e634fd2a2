/*
 * Backs the score list with ParentAdapter's mList and builds and binds each row through
 * StudentScoreItemAdapter. clearItem empties the list, and the add methods append to its end.
 */
package com.bratetec.ui.student;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.protocol.model.ScoreInfo;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.common.ParentAdapter;

import java.util.List;

public class StudentScoreAdapter extends ParentAdapter<ScoreInfo> {

	public StudentScoreAdapter(BaseFragment fragment) {
		super(fragment);
	}

	@Override
	public ScoreInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	protected View createView(int position, ViewGroup viewGroup) {
		return StudentScoreItemAdapter.createView(viewGroup);
	}

	@Override
	protected void bindView(int position, View view) {
		StudentScoreItemAdapter.bindView(view, getItem(position));
	}

	@Override
	public void clearItem() {
		mList.clear();
	}

	@Override
	public void addItem(ScoreInfo score) {
		mList.add(score);
	}

	@Override
	public void addItem(List<ScoreInfo> list) {
		// A null or empty list is skipped; addAll on null would throw a NullPointerException.
		if (!CollectionUtil.isEmpty(list)) {
			mList.addAll(list);
		}
	}
}
