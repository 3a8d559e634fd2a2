/*
 * Backs the reaction list with an in-memory list of ReactionInfo and hands row inflation and
 * binding to ClassReactionItemAdapter, passing the owning fragment so a row click can open a
 * screen from its activity.
 */
package com.bratetec.ui.course;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.protocol.model.ReactionInfo;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.common.ParentAdapter;

import java.util.List;

public class ClassReactionAdapter extends ParentAdapter<ReactionInfo>{

	public ClassReactionAdapter(BaseFragment fragment) {
		super(fragment);
	}

	@Override
	public ReactionInfo getItem(int position) {
		return mList.get(position);
	}
	
	@Override
	protected View createView(int position, ViewGroup parent) {
		return ClassReactionItemAdapter.createView(parent);
	}

	@Override
	protected void bindView(int position, View view) {
		ClassReactionItemAdapter.bindView(view, getItem(position), mFragment);
	}

	@Override
	public void clearItem() {
		mList.clear();
	}

	@Override
	public void addItem(ReactionInfo mentor) {
		mList.add(mentor);
	}
	
	@Override
	public void addItem(List<ReactionInfo> list) {
		// A null or empty list is skipped, so appending nothing leaves the existing rows as they
		// are.
		if (!CollectionUtil.isEmpty(list)) {
			mList.addAll(list);
		}
	}
}
