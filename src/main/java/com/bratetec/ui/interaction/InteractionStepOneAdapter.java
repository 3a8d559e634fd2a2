/*
 * List adapter for step one that holds HomeworkPre items and leaves row creation and binding to
 * the static methods of InteractionStepOneItemAdapter. Its add and clear methods change the list
 * without notifying, so callers must call notifyDataSetChanged themselves.
 */
package com.bratetec.ui.interaction;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.common.ParentAdapter;
import com.bratetec.ui.model.HomeworkPre;

import java.util.List;

public class InteractionStepOneAdapter extends ParentAdapter<HomeworkPre>{

	public InteractionStepOneAdapter(BaseFragment fragment) {
		super(fragment);
	}

	@Override
	public HomeworkPre getItem(int position) {
		return mList.get(position);
	}

	@Override
	protected View createView(int position, ViewGroup parent) {
		return InteractionStepOneItemAdapter.createView(parent);
	}

	@Override
	protected void bindView(int position, View convertView) {
		// The cast requires this adapter to be built with an InteractionStepOneFragment, which
		// receives the rows' navigation clicks.
		InteractionStepOneItemAdapter.bindView(convertView,getItem(position),(InteractionStepOneFragment)mFragment);
	}

	@Override
	public void clearItem() {
		mList.clear();
	}

	@Override
	public void addItem(HomeworkPre t) {
		mList.add(t);
	}

	@Override
	public void addItem(List<HomeworkPre> datas) {
		// Lists that CollectionUtil reports as empty are skipped.
		if(!CollectionUtil.isEmpty(datas)) mList.addAll(datas);
	}

}
