/*
 * Fills one state-text row for a HomeworkInfo item, as used by HomeworkStatusAdapter. bindView
 * prefixes the content with the aim text in brackets and writes the method and deadline into a
 * status line that is always green.
 */
package com.bratetec.ui.course;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.protocol.model.HomeworkInfo;
import com.bratetec.tools.Constants;
import com.bratetec.ui.common.ParentItemAdapter;

/**
 * Card Item adapter
 */
public class HomeworkStatusItemAdapter extends ParentItemAdapter {

	/**
	 * view holder
	 */
	private static class ViewHolder {
		public View subDivider;

		public TextView content;

		public TextView status;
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

		viewHolder.status = (TextView) view.findViewById(R.id.status);

		view.setTag(viewHolder);

		return view;
	}

	/**
	 * bind data and view tag
	 */
	public static void bindView(View view, HomeworkInfo item, int position) {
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

		// The aim text is concatenated as returned; for example, aim text A and content C give
		// "[A] C".
		viewHolder.content.setText("["
					+ Constants.Aim.fromValue(item.getAim()) + "] "
					+ item.getContent());

		String method = Constants.HomeworkMethod
								.fromValue(item.getMethod());

		// When the method text is null or empty, the status starts directly with the deadline;
		// otherwise four spaces separate the two. A fixed literal suffix always follows the
		// deadline.
		viewHolder.status.setText((TextUtils.isEmpty(method) ? "" : (method + "    "))
					+ item.getDeadline()
					+ "\u63d0\u4ea4");

		viewHolder.status.setTextColor(
				AppContext.getColor(R.color.actionbar_green));
	}
}
