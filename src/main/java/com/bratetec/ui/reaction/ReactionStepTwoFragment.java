/*
 * Shows the second step of the reaction flow: an editable list of course tips with a progress
 * header, previous and next buttons in the footer, and an add button in the action bar. Tips are
 * loaded from the shared ReactionDetail held by ReactionHelper, edited in place by the rows, and
 * written back to that detail just before posting. A successful post marks progress and opens step
 * three; Previous finishes this activity and recreates step one.
 */
package com.bratetec.ui.reaction;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ResponseMessage;
import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.protocol.request.TipsPostRequest;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.model.CourseTip;

public class ReactionStepTwoFragment extends BaseFragment {

    private ListView mListView;
    private TextView mCurrentStep;
    private TextView mCurrentProgress;
    private ProgressBar mProgressBar;

    private TextView mPreviousStep;
    private TextView mNextStep;

    private ReactionStepTwoAdapter mAdapter;

    /**
     * Shared with the other steps through ReactionHelper.sReactionDetail; the tips and progress
     * set here are what later steps see.
     */
    private ReactionDetail mReactionDetail;

    private boolean mCreatePrevious;

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        mAdapter = new ReactionStepTwoAdapter(this);
        // If either flag is set in the start bundle this becomes true, and it is passed on when
        // step one is recreated.
        mCreatePrevious = savedInstanceState.getBoolean("KEY_CREATE_PREVIOUS")
                || savedInstanceState.getBoolean("KEY_REACTION_ENTRANCE");
        mReactionDetail = ReactionHelper.sReactionDetail;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_simple_list;
    }

    @Override
    protected void onInitView(View contentView) {
        mActionbar.setTitle(R.string.reaction_step_two);
        mActionbar.setRightImage(R.drawable.add);
        // Taps on the action bar's add image go to this fragment's onClick.
        mActionbar.setRightOnClickListener(this);
        mListView = (ListView) contentView.findViewById(R.id.list);
        // Header and footer go in before setAdapter, because older ListView versions reject
        // headers added after an adapter is set.
        addHeaderView(contentView);
        addFooterView(contentView);
        mListView.setAdapter(mAdapter);
    }

    private void addHeaderView(View contentView) {
        View header = View.inflate(getActivity(), R.layout.header_reaction_step, null);
        mListView.addHeaderView(header);
        onInitHeader(header);
    }

    private void addFooterView(View contentView) {
        View footer = View.inflate(getActivity(), R.layout.footer_reaction_step, null);
        mListView.addFooterView(footer);
        onInitFooter(footer);
    }

    /**
     * 上方的步骤提示信息
     *
     * @param header
     */
    protected void onInitHeader(View header) {
        mCurrentStep = (TextView) header.findViewById(R.id.current_step);
        mCurrentProgress = (TextView) header.findViewById(R.id.current_progress);
        mProgressBar = (ProgressBar) header.findViewById(R.id.progress);
        updateHeader();
    }

    private void updateHeader() {
        mCurrentStep.setText(AppContext.getString(R.string.current_step_2));
        mCurrentProgress.setText(AppContext.getString(R.string.percent, mReactionDetail.getCompleteProgress()));
        mProgressBar.setMax(mReactionDetail.getCompleteMax());
        mProgressBar.setProgress(mReactionDetail.getCompleteProgress());
    }

    /**
     * 尾部导航按钮
     *
     * @param footer
     */
    protected void onInitFooter(View footer) {
        mPreviousStep = (TextView) footer.findViewById(R.id.previous_btn);
        mNextStep = (TextView) footer.findViewById(R.id.next_btn);
        mPreviousStep.setOnClickListener(this);
        mNextStep.setOnClickListener(this);
    }

    @Override
    public void onUpdate() {
        updateHeader();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        onUpdate();
    }

    @Override
    protected void fetchData() {
        mAdapter.clearItem();
        // An empty tip list still yields one blank CourseTip, so the screen always opens with a
        // row to fill in and the delete rule of keeping at least one row holds.
        if (CollectionUtil.isEmpty(mReactionDetail.getTips())) {
            mAdapter.addItem(new CourseTip());
        } else {
            mAdapter.addItem(mReactionDetail.getTips());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedFetch() {
        return true;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.right_layout:
                // Appends a blank tip, redraws the list, then scrolls so the new row comes into
                // view.
                mAdapter.addItem(new CourseTip());
                mAdapter.notifyDataSetChanged();
                scrollToBottom();
                break;
            case R.id.previous_btn:
                // Closes this activity before starting step one through ReactionHelper.
                getActivity().finish();
                // 启动第一步
                ReactionHelper.createPreviousStep(getActivity(), new ReactionStepOneFragment(), mCreatePrevious);
                break;
            case R.id.next_btn:
                complete();
                break;
            default:
                break;
        }

    }

    private void scrollToBottom() {
        // getCount includes the header and footer, so count - 1 is the footer. With one tip the
        // count is 3, and the list scrolls to position 2, just below the newest row.
        if (mListView != null && mListView.getCount() > 1) {
            mListView.smoothScrollToPosition(mListView.getCount() - 1);
        }
    }

    private void complete() {
        // Row edits live in the adapter's CourseTip objects, so they are copied onto the shared
        // detail before it is posted.
        mReactionDetail.setTips(mAdapter.getList());
        TipsPostRequest request = new TipsPostRequest(getLoaderManager(),
                mGeneratedLoaderId,
                new AbstractCallbacks<String>() {

                    @Override
                    protected void onSuccess(String s) {
                        // Step three calls complete(2, 1) on success; this step passes 1.
                        mReactionDetail.complete(1, 1);
                        ReactionHelper.navigateToReactionActivity(getActivity(), new ReactionStepThreeFragment(), null);
                    }

                    @Override
                    protected void onFail(ApiResponse<String> response) {
                        ResponseMessage.show(response);
                    }
                });
        // perform declares JsonProcessingException, and here that exception is only printed.
        try {
            request.perform(mReactionDetail);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }
}
