/*
 * Builds and binds one read-only row of the step-one list for a HomeworkPre. createView inflates
 * the row and stores a ViewHolder as its tag, and bindView fills it from the item. The homework
 * status decides whether the link, the status text and the in-time label appear, and the link
 * hands the item to InteractionStepOneFragment.navigateToHomework. Placeholder items flagged empty
 * show only the reason text.
 */
package com.bratetec.ui.interaction;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.tools.Constants;
import com.bratetec.tools.ViewUtil;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.model.HomeworkPre;

public class InteractionStepOneItemAdapter extends ParentItemAdapter{

	private static class ViewHolder{
		public ViewGroup mItem;
		public TextView mContent,mStatus,mScore,mInTime,mComplete,mLinkBtn;
		private ViewGroup mEmptyLayout;
		private TextView mReasonContent;
		private ViewGroup mContentLayout;
	}

	public static View createView(ViewGroup parent){
		View convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_reaction_step_one, null);
		ViewHolder holder = new ViewHolder();
		holder.mContentLayout = (ViewGroup)convertView.findViewById(R.id.content_layout);
		holder.mContent = (TextView)convertView.findViewById(R.id.content);
		holder.mStatus = (TextView)convertView.findViewById(R.id.status);
		holder.mLinkBtn = (TextView)convertView.findViewById(R.id.linkBtn);
		// The link label is fixed, so it is set once here, underlined through HTML, rather than on
		// each bind.
		holder.mLinkBtn.setText(Html.fromHtml("<u>去批改</u>"));
		holder.mComplete = (TextView)convertView.findViewById(R.id.complete_status);
		holder.mInTime = (TextView)convertView.findViewById(R.id.in_time);
		holder.mScore = (TextView)convertView.findViewById(R.id.score);
		holder.mEmptyLayout = (ViewGroup)convertView.findViewById(R.id.empty_layout);
		holder.mReasonContent = (TextView)convertView.findViewById(R.id.reason_content);
		holder.mItem = (ViewGroup)convertView.findViewById(R.id.item_layout);
		convertView.setTag(holder);
		return convertView;
	}

	//适配器中要调用这个方法绑定视图
	public static void bindView(View convertView,final HomeworkPre item,final InteractionStepOneFragment fragment){
		// Both guards make binding a no-op for a null item or for a view without a holder.
		if(item==null) return;
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if(holder==null) return;
		
		holder.mContent.setText(item.getContent());
		holder.mReasonContent.setText(item.getReason());
		holder.mStatus.setText(item.getStatusDesc());
		holder.mComplete.setText(item.getCompleteDesc());
		holder.mScore.setText(item.getScoreText());
		// Puts the score icon to the left of the text, with the normal small margin between them.
		holder.mScore.setCompoundDrawablesWithIntrinsicBounds(item.getScoreIcon(), 0, 0, 0);
		holder.mScore.setCompoundDrawablePadding(ViewUtil.getDimenPx(R.dimen.normal_small_margin));
		if(item.getStatus() == Constants.HomeworkStatus.Finished.getValue()){
			holder.mLinkBtn.setVisibility(View.GONE);
			// Clearing the listener stops a recycled row from keeping a click handler for an item
			// it showed before.
			holder.mLinkBtn.setOnClickListener(null);
			holder.mStatus.setVisibility(View.GONE);
			// Finished homework shows 是 or 否 for in time, while the other statuses below show 是 or
			// nothing.
			holder.mInTime.setText(item.getInTime()?"是":"否");
		} else {
			holder.mLinkBtn.setVisibility(View.VISIBLE);
			holder.mLinkBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					fragment.navigateToHomework(item);
				}
			});
			// Pending homework hides the status text; other unfinished statuses show it.
			holder.mStatus.setVisibility(item.getStatus() == Constants.HomeworkStatus.Pending.getValue() ? View.GONE : View.VISIBLE);
			holder.mInTime.setText(item.getInTime()?"是":"");
		}

		// Applied after the status fields, so an empty placeholder still has them filled but
		// hidden.
		if(item.isEmpty()){
			holder.mEmptyLayout.setVisibility(View.VISIBLE);
			holder.mContentLayout.setVisibility(View.GONE);
		}else{
			holder.mEmptyLayout.setVisibility(View.GONE);
			holder.mContentLayout.setVisibility(View.VISIBLE);
		}
	}
}
