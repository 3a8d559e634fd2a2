/*
 * Inflates one notice row, keeps its TextView in a ViewHolder tag, and sets the notice text on it.
 */
package com.bratetec.ui.course;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetec.R;
import com.bratetec.ui.common.ParentItemAdapter;

public class ClassTableHeaderItemAdapter extends ParentItemAdapter {

	private static class ViewHolder {
		public TextView notice;
	}
	
	public static View createView(ViewGroup viewGroup) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_class_table_header, null);
		
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.notice = (TextView) view.findViewById(R.id.notice);
		view.setTag(viewHolder);
		return view;
	}

	public static void bindView(View view, String notice) {
		// A null or empty notice, or a view without the tag, returns early and leaves the row's
		// existing text.
		if (TextUtils.isEmpty(notice)) {
			return;
		}

		ViewHolder viewHolder = (ViewHolder) view.getTag();
		if (null == viewHolder) {
			return;
		}
		
		viewHolder.notice.setText(notice);
	}
}
