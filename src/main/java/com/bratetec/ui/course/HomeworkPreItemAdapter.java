/*
 * Builds and fills one state-text row for a HomeworkPre entry, as used by HomeworkPreAdapter.
 * createView stores the row's views in a ViewHolder tag, and bindView reads them back. bindView
 * hides the divider on the first row, then shows either a reason for an empty entry or the
 * formatted content and summary with a colored state line.
 */
package com.bratetec.ui.course;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.model.HomeworkPre;

/**
 * Card Item adapter
 */
public class HomeworkPreItemAdapter extends ParentItemAdapter {

	/**
	 * view holder
	 */
	private static class ViewHolder {
		public View subDivider;

		public TextView content;

		public TextView summary;

		public TextView state;
	}

	/**
	 * create view and associated view holder
	 */
	public static View createView(ViewGroup root) {

		// init
		LayoutInflater factory = LayoutInflater.from(root.getContext());
		View view = factory.inflate(R.layout.layout_item_state_text, null);

		// view holder
		ViewHolder viewHolder = new ViewHolder();

		// relative to layout_item_state_text
		viewHolder.subDivider = view.findViewById(R.id.sub_divider);

		viewHolder.content = (TextView) view.findViewById(R.id.content);

		viewHolder.summary = (TextView) view.findViewById(R.id.summary);

		viewHolder.state = (TextView) view.findViewById(R.id.status);

		view.setTag(viewHolder);

		return view;
	}

	/**
	 * bind data and view tag
	 */
	public static void bindView(View view, HomeworkPre item, int position) {
		if (null == item) {
			return;
		}

		// view holder
		ViewHolder viewHolder = (ViewHolder) view.getTag();

		if (null == viewHolder) {
			return;
		}

		// Only row 0 hides its divider, so dividers appear only between rows.
		viewHolder.subDivider.setVisibility((0 == position
			? View.GONE : View.VISIBLE));

		// Summary is always shown; an empty one gets a fallback text below.
		viewHolder.summary.setVisibility(View.VISIBLE);

		// For an entry whose isEmpty() is true, only the reason is written and the state is
		// cleared. The summary stays visible with whatever text the layout already holds.
		if (item.isEmpty()) {
			viewHolder.content.setText(item.getReason());

			viewHolder.state.setText("");
		} else {
			viewHolder.content.setText(String.format(AppContext.getString(R.string.pre_home_work_content),
						item.getContent()));

			// The summary, with a fixed fallback when it is empty.
			viewHolder.summary.setText(String.format(AppContext.getString(R.string.pre_home_work_summary),
						TextUtils.isEmpty(item.getSummary())
								? "\u6682\u65e0\u8bc4\u8bed" : item.getSummary()));

			// A null finish flag becomes an empty string, so the state text never contains the
			// word null from string concatenation.
			String completeDegree
				= (null == item.getFinishFlag()
					? "" : item.getFinishFlag());

			String inTime
				= AppContext.getString(item.getInTime()
					? R.string.commit_in_time : R.string.commit_not_in_time);

			// Two spaces separate the timeliness text from the completion text; with no flag, the
			// text ends with those spaces.
			viewHolder.state.setText(inTime + "  " + completeDegree);

			// The state is green for an on-time entry and light orange for a late one.
			if (item.getInTime()) {
				viewHolder.state.setTextColor(AppContext.getColor(R.color.actionbar_green));
			} else {
				viewHolder.state.setTextColor(AppContext.getColor(R.color.light_orange));
			}
		}
	}
}
