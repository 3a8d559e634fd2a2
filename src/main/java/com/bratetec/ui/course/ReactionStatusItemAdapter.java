/*
 * Fills one state-text row for a CourseTip with target-prefixed content and a status built from
 * its finished flag and remedy. The Finished constant that comes from isFinished() supplies both
 * the status text and its color.
 */
package com.bratetec.ui.course;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetec.R;
import com.bratetec.tools.Constants;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.model.CourseTip;

/**
 * Card Item adapter
 */
public class ReactionStatusItemAdapter extends ParentItemAdapter {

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
	public static void bindView(View view, CourseTip item, int position) {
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

		viewHolder.content.setText("["
					+ Constants.Target.fromValue(item.getTarget()) + "] "
					+ item.getContent());

		Constants.Finished finished
			= Constants.Finished
					.fromValue(item.isFinished());

		String remedy = Constants.Remedy
							.fromValue(item.getRemedy());

		// The remedy is appended after two spaces only when it is not empty; for example, finished
		// text F with remedy R gives "F  R", and with no remedy just "F".
		String text = finished.getText()
				+ (TextUtils.isEmpty(remedy) ? "" : ("  " + remedy));

		viewHolder.status.setText(text);

		// The color comes from the Finished value instead of a fixed green.
		viewHolder.status.setTextColor(finished.getColor());
	}
}
