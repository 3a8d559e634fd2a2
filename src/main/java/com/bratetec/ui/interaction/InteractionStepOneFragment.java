/*
 * Shows step one of an interaction flow: a list of earlier homework loaded through
 * PreHomeworkRequest, with a progress header and a previous/next footer. All progress lives in the
 * shared detail object from InteractionHelper.getInteractionDetail(). Responses write the cause
 * and the pre-homework list into it, and the header reads its completion values. Next saves that
 * detail to InteractionPref and moves to step two only when the pre-homework is full. Previous,
 * the action-bar left button and the back key all go through the same give-up confirmation, and
 * rows call navigateToHomework to open a homework.
 */
package com.bratetec.ui.interaction;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.request.PreHomeworkRequest;
import com.bratetec.protocol.request.SimpleListRequest;
import com.bratetec.protocol.response.HomeworkPreResponse;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.tools.Constants;
import com.bratetec.tools.FragmentUtils;
import com.bratetec.ui.common.SimpleListFragment;
import com.bratetec.ui.homework.HomeworkDetailFragment;
import com.bratetec.ui.homework.HomeworkRemarkFragment;
import com.bratetec.ui.model.HomeworkPre;
import com.bratetec.ui.widget.dialog.ToastDialogBuilder;
import com.drasato.ucan.uteacher.common.utils.DialogUtils;
import com.drasato.ucan.uteacher.pref.InteractionPref;

import java.util.ArrayList;
import java.util.List;

public class InteractionStepOneFragment extends SimpleListFragment<HomeworkPre> {

    /**
     * Extra set to true on the bundles sent to the homework screens opened from here.
     */
    public static final String PARAM_FROM_REACTION = "PARAM_FROM_REACTION";

    private ProgressBar mProgressBar;
	private TextView mCurrentStep,mCurrentProgress;
	private TextView mPreviousStep,mNextStep;
	
	@Override
	protected void onInitData(Bundle savedInstanceState) {
		super.onInitData(savedInstanceState);
	}
	@Override
	protected void onInitAdapter() {
		mAdapter = new InteractionStepOneAdapter(this);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_simple_list;
	}

	@Override
	protected void onInitView(View v) {
		mActionbar.setTitle(R.string.reaction_step_one);
		mActionbar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				showBackDialog();
			}
		});
	}
	/**
	 * 以下为页头和页脚处理相关
	 */
	@Override
	protected int getHeaderResource(){
		return R.layout.header_reaction_step;
	}
	@Override
	protected int getFooterResource(){
		return R.layout.footer_reaction_step;
	}
	@Override
	protected void onInitHeader(View headerView){
		mCurrentStep = (TextView)headerView.findViewById(R.id.current_step);
		mCurrentProgress = (TextView)headerView.findViewById(R.id.current_progress);
		mProgressBar = (ProgressBar)headerView.findViewById(R.id.progress);
		updateHeader();
	}

	/**
	 * Reads the shared detail on each call, so calling it again after the detail changes refreshes
	 * the step label, the percent text and the bar.
	 */
	private void updateHeader() {
		mCurrentStep.setText(AppContext.getString(R.string.current_step_1));
		mCurrentProgress.setText(AppContext.getString(R.string.percent,InteractionHelper.getInteractionDetail().getCompleteProgress()));
		mProgressBar.setMax(InteractionHelper.getInteractionDetail().getCompleteMax());
		mProgressBar.setProgress(InteractionHelper.getInteractionDetail().getCompleteProgress());
	}

	@Override
	protected void onInitFooter(View footerView){
		mPreviousStep = (TextView)footerView.findViewById(R.id.previous_btn);
		mNextStep = (TextView)footerView.findViewById(R.id.next_btn);
		// Both buttons route to this fragment's onClick, which dispatches on the view id.
		mPreviousStep.setOnClickListener(this);
		mNextStep.setOnClickListener(this);
	}

	/**
	 * Replaces the list with a single placeholder row that is flagged empty and carries the stored
	 * cause, which the row binder shows as a reason in place of homework fields.
	 */
	private void initEmptyData(boolean isNotify) {
		List<HomeworkPre> emptyList = new ArrayList<>();
		HomeworkPre emptyData = new HomeworkPre();
		emptyData.setEmpty(true);
		emptyData.setReason(InteractionHelper.getInteractionDetail().getCause());
		emptyList.add(emptyData);
		mAdapter.clearItem();
		mAdapter.addItem(emptyList);
		if(isNotify) mAdapter.notifyDataSetChanged();
	}

	/**
	 * Static, so another screen can set it while this fragment is paused; onResume clears it and
	 * fetches once more.
	 */
	public static boolean isNeedRefresh = false;
	public void onUpdate(){
		updateHeader();
		mAdapter.notifyDataSetChanged();
		performRequest();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped on the first resume; on later returns the header, the rows and the data are
		// refreshed from the shared detail.
		if (!isFirstCreated()) {
			onUpdate();
		}
		if(isNeedRefresh){
			isNeedRefresh = false;
			performRequest();
		}
	}

	@Override
	protected boolean isNeedFetch() {
		return true;
	}
	@Override
	protected void performRequest() {
		// Does nothing until the base class has created the request; the cast holds because
		// makeRequest builds a PreHomeworkRequest.
		if(mSimpleRequest !=null) {
			((PreHomeworkRequest)mSimpleRequest).perform(InteractionHelper.getInteractionDetail());
		}
	}
	@Override
	protected void onResponseExtra(ListResponse response) {
		HomeworkPreResponse homeworkPreResponse = (HomeworkPreResponse) response;
		if(homeworkPreResponse != null) {
			// The cause is stored whether or not a list came back, so the empty placeholder can
			// show it.
			InteractionHelper.getInteractionDetail().setCause(homeworkPreResponse.getCause());
			// A response without a list clears the stored pre-homework and swaps in the empty
			// placeholder.
			if(homeworkPreResponse.getLooseListResponse() == null) {
				InteractionHelper.getInteractionDetail().setPreHomework(null);
				initEmptyData(true);
			} else {
				InteractionHelper.getInteractionDetail().setPreHomework(homeworkPreResponse.getLooseListResponse().getList());
			}
			// Only on later loads, not the first one: when the pre-homework is full, the detail is
			// marked finished, complete(0, 0) is recorded and the header is redrawn.
			if(!isFirstCreated()) {
				if(InteractionHelper.getInteractionDetail().isPreHomeworkFull()) {
					InteractionHelper.getInteractionDetail().setIsFinished(true);
					InteractionHelper.getInteractionDetail().complete(0,0);
					updateHeader();
				}
			}
		}
	}
	@Override
	protected SimpleListRequest makeRequest(AbstractStreamingCallbacks<ListResponse<HomeworkPre>> cb) {
		return new PreHomeworkRequest(getLoaderManager(), mGeneratedLoaderId,cb);
	}


	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch(view.getId()){
		case R.id.next_btn:
			complete();
			break;
		case R.id.previous_btn:
			showBackDialog();
			break;
		}
	}

	public void navigateToHomework(HomeworkPre item) {
		// Uncommitted homework opens the remark screen with the whole item serialized and request
		// code 102. Any other status opens the detail screen with only the homework id, the
		// student id and the lesson's student name.
		if(item.getStatus() == Constants.HomeworkStatus.Uncommitted.getValue()) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("homework", item);
			bundle.putBoolean("uncommit",true);
			bundle.putBoolean(PARAM_FROM_REACTION, true);
			FragmentUtils.navigateToNormalActivityForResult(InteractionStepOneFragment.this, new HomeworkRemarkFragment(), bundle, 102);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("homework", item.getId());
			bundle.putString("student", item.getUserId());
			bundle.putString("studentName", InteractionHelper.getInteractionDetail().getLesson().getStudent());
			bundle.putBoolean(PARAM_FROM_REACTION, true);
			FragmentUtils.navigateToNormalActivity(getActivity(), new HomeworkDetailFragment(), bundle);
		}
	}
	private void complete(){
		// Saved before the check, so the current state is kept even when the step is not full and
		// navigation is refused.
		InteractionPref.save(InteractionHelper.getInteractionDetail());
		if(InteractionHelper.getInteractionDetail().isPreHomeworkFull()) {
			InteractionHelper.navigateToReactionActivity(getActivity(), new InteractionStepTwoFragment(), null);
		} else {
			new ToastDialogBuilder(getActivity()).setMessage(R.string.homework_pre_not_full).create().show();
		}
	}

	@Override
	protected boolean onBackPressed() {
		showBackDialog();
		return true;
	}

	public void showBackDialog(){
		// Asks for confirmation only while getComplete(0) is 0, and otherwise leaves at once;
		// confirming calls the activity's back handling.
		if(InteractionHelper.getInteractionDetail().getComplete(0) == 0){
			DialogUtils.twoBtnDialog(getActivity(), "", AppContext.getString(R.string.give_up_edit), AppContext.getString(R.string.give_up), AppContext.getString(R.string.cancel), new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					getActivity().onBackPressed();
				}
			});
		} else {
			getActivity().onBackPressed();
		}
	}
}
