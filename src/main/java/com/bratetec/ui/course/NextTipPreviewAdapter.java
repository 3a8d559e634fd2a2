/*
 * Keeps ReactionStatusAdapter's CourseTip list and rebuild order but draws each row with
 * NextTipPreviewItemAdapter instead.
 */
package com.bratetec.ui.course;

import android.view.View;
import android.view.ViewGroup;

public class NextTipPreviewAdapter extends ReactionStatusAdapter {

	public NextTipPreviewAdapter(ViewGroup parent) {
		super(parent);
	}

	@Override
	protected View createView() {
		return NextTipPreviewItemAdapter.createView(mParentLayout);
	}

	@Override
	protected void bindView(int position, View view) {
		NextTipPreviewItemAdapter.bindView(view, getItem(position), position);
	}

}
