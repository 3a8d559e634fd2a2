/*
 * Static helpers that inflate and bind one reaction row. createView inflates the class reaction
 * layout and stores a ViewHolder as the view's tag. bindView reads that tag back to fill the time
 * and teacher texts, then sets a click that opens WebViewFragment on the item's web URL. bindView
 * expects views made by createView; a null item or a missing tag leaves the view unchanged.
 */
package com.bratetec.ui.student;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.protocol.model.ReactionInfo;
import com.bratetec.tools.FragmentUtils;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.webview.WebViewFragment;

public class StudentReactionItemAdapter extends ParentItemAdapter {

	/**
	 * Caches the row's child views so binding does not search the view tree again.
	 */
	private static class ViewHolder {
		public TextView mTime;
		public TextView mName;
		public TextView mStatus;
		public ViewGroup mItem;
	}

	public static View createView(ViewGroup viewGroup) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.layout_item_class_reaction, null);

		ViewHolder holder = new ViewHolder();
		holder.mTime = (TextView) view.findViewById(R.id.time);
		holder.mName = (TextView) view.findViewById(R.id.name);
		holder.mStatus = (TextView) view.findViewById(R.id.status);
		holder.mItem = (ViewGroup) view.findViewById(R.id.item_layout);

		view.setTag(holder);

		return view;
	}

	public static void bindView(View view, final ReactionInfo item,
			final BaseFragment fragment) {
		if (item != null) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder != null) {
				// Date and time are joined with two spaces, so "Mon" and "10:00" show as "Mon
				// 10:00".
				holder.mTime.setText(
						item.getDate() + "  " + item.getTime());
				String teacher = item.getTeacher();
				// The teacher prefix is always shown, followed by an empty string when the teacher
				// is missing.
				holder.mName.setText(
						"老师：" + (TextUtils.isEmpty(teacher) ? "" : teacher));

				// The listener is replaced on every bind, so a reused row view opens the URL of
				// the item it currently shows.
				holder.mItem.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						Bundle bundle = new Bundle();
						bundle.putString("ARGUMENT_EXTRA_KEY_TITLE",
								AppContext.getString(R.string.customer_reaction));
						bundle.putString("ARGUMENT_EXTRA_KEY_URL",
								item.getWebUrl());
						FragmentUtils.navigateToNormalActivity(fragment.getActivity(),
								new WebViewFragment(), bundle);
					}
				});
			}
		}
	}
}
