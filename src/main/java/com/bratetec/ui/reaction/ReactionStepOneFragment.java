/*
 * First step of the reaction flow: lists the pre-homework for the shared ReactionDetail and lets
 * the user move on only once it is full. The ReactionDetail is the object held in
 * ReactionHelper.sReactionDetail, so every change made here also shows through that field.
 * PreHomeworkRequest fetches the list, onResponseExtra writes the cause and the pre-homework into
 * the detail, and updateHeader shows the detail's progress. Rows open a homework screen through
 * navigateToHomework, and the next button opens step two through complete.
 */
package com.bratetec.ui.reaction;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.model.ReactionDetail;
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

import java.util.ArrayList;
import java.util.List;

public class ReactionStepOneFragment extends SimpleListFragment<HomeworkPre> {
    public static final String PARAM_FROM_REACTION = "PARAM_FROM_REACTION";
    private TextView mPreviousStep;
    private TextView mNextStep;
    private TextView mCurrentStep;
    private TextView mCurrentProgress;
    private ProgressBar mProgressBar;
    private ReactionDetail mReactionDetail;
    /**
     * Static one-shot flag: when it is set, the next onResume clears it and fetches again.
     */
    public static boolean isNeedRefresh;

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // The field holds the shared object itself, so edits made here are seen by anything else
        // reading sReactionDetail.
        mReactionDetail = ReactionHelper.sReactionDetail;
    }

    @Override
    protected void onInitAdapter() {
        mAdapter = new ReactionStepOneAdapter(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_simple_list;
    }

    @Override
    protected void onInitView(View view) {
        mActionbar.setTitle(R.string.reaction_step_one);
    }

    @Override
    protected int getHeaderResource() {
        return R.layout.header_reaction_step;
    }

    @Override
    protected int getFooterResource() {
        return R.layout.footer_reaction_step;
    }

    @Override
    protected void onInitHeader(View header) {
        mCurrentStep = (TextView) header.findViewById(R.id.current_step);
        mCurrentProgress = (TextView) header.findViewById(R.id.current_progress);
        mProgressBar = (ProgressBar) header.findViewById(R.id.progress);
        updateHeader();
    }

    /**
     * Needs the header views assigned in onInitHeader. The same progress value fills the percent
     * text and the bar, and the bar's maximum is getCompleteMax.
     */
    private void updateHeader() {
        mCurrentStep.setText(AppContext.getString(R.string.current_step_1));
        mCurrentProgress.setText(AppContext.getString(R.string.percent, mReactionDetail.getCompleteProgress()));
        mProgressBar.setMax(mReactionDetail.getCompleteMax());
        mProgressBar.setProgress(mReactionDetail.getCompleteProgress());
    }

    @Override
    protected void onInitFooter(View footer) {
        mPreviousStep = (TextView) footer.findViewById(R.id.previous_btn);
        mNextStep = (TextView) footer.findViewById(R.id.next_btn);
        mPreviousStep.setOnClickListener(this);
        mNextStep.setOnClickListener(this);
    }

    /**
     * Replaces the whole list with one placeholder row whose reason is the detail's current cause.
     * The notify flag lets a caller hold back the redraw.
     */
    private void initEmptyData(boolean notify) {
        List<HomeworkPre> list = new ArrayList<>();
        HomeworkPre empty = new HomeworkPre();
        empty.setEmpty(true);
        empty.setReason(mReactionDetail.getCause());
        list.add(empty);
        mAdapter.clearItem();
        mAdapter.addItem(list);
        if (notify) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the header and the rows from the shared detail, then fetches again.
     */
    @Override
    public void onUpdate() {
        updateHeader();
        mAdapter.notifyDataSetChanged();
        performRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because the initial load already covers it; later resumes,
        // such as a return from a homework screen, refresh.
        if (!isFirstCreated()) {
            onUpdate();
        }
        if (isNeedRefresh) {
            // The flag is cleared before fetching, so this resume fetches only once for it.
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
        // With no request built yet, nothing is fetched.
        if (mSimpleRequest != null) {
            ((PreHomeworkRequest) mSimpleRequest).perform(mReactionDetail);
        }
    }

    @Override
    protected void onResponseExtra(ListResponse listResponse) {
        HomeworkPreResponse response = (HomeworkPreResponse) listResponse;
        if (response != null) {
            // The cause is stored first because initEmptyData reads it for the placeholder's
            // reason.
            mReactionDetail.setCause(response.getCause());
            // With no list in the response, the detail's pre-homework is cleared and the list
            // shows the single placeholder row.
            if (response.getLooseListResponse() == null) {
                mReactionDetail.setPreHomework(null);
                initEmptyData(true);
            } else {
                mReactionDetail.setPreHomework(response.getLooseListResponse().getList());
            }
            // Only on a refresh after the first creation, and only when the pre-homework is full,
            // is the detail marked finished and the header redrawn.
            if (!isFirstCreated() && mReactionDetail.isPreHomeworkFull()){
                mReactionDetail.setIsFinished(true);
                mReactionDetail.complete(0, 0);
                updateHeader();
            }
        }
    }

    @Override
    protected SimpleListRequest makeRequest(AbstractStreamingCallbacks<ListResponse<HomeworkPre>> loadListStreamingApiCallbacks) {
        // Runs through this fragment's loader manager under its generated loader id.
        return new PreHomeworkRequest(getLoaderManager(), mGeneratedLoaderId, loadListStreamingApiCallbacks);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.previous_btn:
                getActivity().onBackPressed();
                break;
            case R.id.next_btn:
                complete();
                break;
        }
    }

    public void navigateToHomework(HomeworkPre homework) {
        // An uncommitted homework opens the remark screen for a result, marked as uncommitted; any
        // other status opens the detail screen with the homework and student ids. Both get
        // PARAM_FROM_REACTION set to true.
        if (homework.getStatus() == Constants.HomeworkStatus.Uncommitted.getValue()) {
            Bundle bundle = new Bundle();
            bundle.putString("homework", homework.getId());
            bundle.putBoolean("uncommit", true);
            bundle.putBoolean(PARAM_FROM_REACTION, true);
            FragmentUtils.navigateToNormalActivityForResult(this, new HomeworkRemarkFragment(), bundle, 102);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("homework", homework.getId());
            bundle.putString("student", homework.getUserId());
            bundle.putBoolean(PARAM_FROM_REACTION, true);
            FragmentUtils.navigateToNormalActivity(getActivity(), new HomeworkDetailFragment(), bundle);
        }
    }

    /**
     * Step two opens only when the shared detail reports its pre-homework as full; otherwise a
     * toast dialog explains that it is not.
     */
    private void complete() {
        if (mReactionDetail.isPreHomeworkFull()) {
            ReactionHelper.navigateToReactionActivity(getActivity(), new ReactionStepTwoFragment(), null);
        } else {
            new ToastDialogBuilder(getActivity()).setMessage(R.string.homework_pre_not_full).create().show();
        }
    }
}
