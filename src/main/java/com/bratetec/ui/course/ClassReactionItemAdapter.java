/*
 * Inflates and fills one reaction row showing date and time, student and a status label; tapping
 * the row opens a detail screen chosen by the status. A ViewHolder kept in the view tag carries
 * the child views found in createView to every later bindView.
 */
package com.bratetec.ui.course;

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
import com.bratetec.tools.Constants;
import com.bratetec.tools.FragmentUtils;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.interaction.InteractionOverviewFragment;
import com.bratetec.ui.interaction.InteractionPreviewFragment;

public class ClassReactionItemAdapter extends ParentItemAdapter {

	private static class ViewHolder{
		public TextView mTime;
		public TextView mName;
		public TextView mStatus;
		public ViewGroup mItem;
	}
	
	public static View createView(ViewGroup viewGroup) {
		// The parent supplies only the Context; a null root leaves the row unattached so the list
		// can add it itself.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_class_reaction, null);
		
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mTime = (TextView) view.findViewById(R.id.time);
		viewHolder.mName = (TextView) view.findViewById(R.id.name);
		viewHolder.mStatus = (TextView) view.findViewById(R.id.status);
		viewHolder.mItem = (ViewGroup) view.findViewById(R.id.item_layout);
		
		view.setTag(viewHolder);
		return view;
	}

	public static void bindView(View view, final ReactionInfo reaction, final BaseFragment fragment) {
		// A null reaction or a view without a ViewHolder tag returns early, leaving whatever the
		// recycled row showed before.
		if (null == reaction) {
			return;
		}

		ViewHolder viewHolder = (ViewHolder) view.getTag();
		if (null == viewHolder) {
			return;
		}

		viewHolder.mTime.setText(reaction.getDate() + "  " + reaction.getTime());
		String student = reaction.getStudent();
		// A null or empty student still shows the fixed prefix with nothing after it.
		viewHolder.mName.setText("学生：" + (TextUtils.isEmpty(student) ? "" : student));  
		viewHolder.mStatus.setText(Constants.ReactionStatus.fromValue(reaction.getStatus()));
		// Status 0 is drawn in light orange and any other status in light gray, the same split the
		// click handler below uses.
		viewHolder.mStatus.setTextColor(AppContext.getColor(reaction.getStatus() == 0 ? R.color.light_orange : R.color.light_gray));

		// A new listener is set on every bind and captures this row's reaction, so a recycled view
		// never opens the item it showed before.
		viewHolder.mItem.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Bundle data = new Bundle();
				data.putString("lesson", reaction.getLessonId());
				data.putString("student", reaction.getStudent());
				data.putString("school", reaction.getSchoolCode());
				
				if (reaction.getStatus() == 0) { // 待点评
					FragmentUtils.navigateToNormalActivity(fragment.getActivity(), new InteractionOverviewFragment(), data);
				} else { // 已点评
					FragmentUtils.navigateToNormalActivity(fragment.getActivity(), new InteractionPreviewFragment(), data);
				}
			}
		});
	}
}
