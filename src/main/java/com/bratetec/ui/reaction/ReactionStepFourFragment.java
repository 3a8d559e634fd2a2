/*
 * Runs the fourth step: an editable list of homework entries, or a single placeholder row giving a
 * reason for having none, between a progress header and previous/next buttons. It reads and writes
 * the shared ReactionHelper.sReactionDetail. fetchData builds the rows from the detail's reason or
 * homeworks, and the action bar's add icon appends a blank entry. Next posts the result with
 * HomeworkPostRequest and then opens step five, while previous closes this screen and builds a new
 * step three through ReactionHelper.
 */
package com.bratetec.ui.reaction;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.bratetec.protocol.model.HomeworkInfo;
import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.protocol.request.HomeworkPostRequest;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;

public class ReactionStepFourFragment extends BaseFragment {
    private ListView mListView;
    private ReactionStepFourAdapter mAdapter;
    private TextView mCurrentStep;
    private TextView mCurrentProgress;
    private ProgressBar mProgressBar;
    private TextView mPreviousStep;
    private TextView mNextStep;
    private boolean mCreatePrevious;
    private ReactionDetail mReactionDetail;

    @Override
    protected void onInitData(Bundle data) {
        // A missing key reads as false; if either flag is set, true is passed on to
        // ReactionHelper.createPreviousStep when going back.
        mCreatePrevious = data.getBoolean("KEY_CREATE_PREVIOUS") || data.getBoolean("KEY_REACTION_ENTRANCE");
        mReactionDetail = ReactionHelper.sReactionDetail;
        // The adapter's default placeholder reason is taken from the detail once, here, so later
        // changes to the detail's reason do not change it.
        mAdapter = new ReactionStepFourAdapter(this, mReactionDetail.getReason());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_simple_list;
    }

    @Override
    protected void onInitView(View view) {
        mActionbar.setTitle(R.string.reaction_step_four);
        mActionbar.setRightImage(R.drawable.add);
        mActionbar.setRightOnClickListener(this);

        mListView = (ListView) view.findViewById(R.id.list);

        addHeaderView(view);
        // Both the header and the footer are list rows here, so the previous and next buttons
        // scroll with the entries.
        addFooterView(view);

        mListView.setAdapter(mAdapter);
    }

    private void addHeaderView(View view) {
        View headerView = View.inflate(getActivity(), R.layout.header_reaction_step, null);
        mListView.addHeaderView(headerView);
        onInitHeader(headerView);
    }

    private void addFooterView(View view) {
        View footerView = View.inflate(getActivity(), R.layout.footer_reaction_step, null);
        mListView.addFooterView(footerView);
        onInitFooter(footerView);
    }

    protected void onInitHeader(View view) {
        mCurrentStep = (TextView) view.findViewById(R.id.current_step);
        mCurrentProgress = (TextView) view.findViewById(R.id.current_progress);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress);

        updateHeader();
    }

    private void updateHeader() {
        mCurrentStep.setText(AppContext.getString(R.string.current_step_4));
        mCurrentProgress.setText(AppContext.getString(R.string.percent, mReactionDetail.getCompleteProgress()));
        mProgressBar.setMax(mReactionDetail.getCompleteMax());
        mProgressBar.setProgress(mReactionDetail.getCompleteProgress());
    }

    protected void onInitFooter(View view) {
        mPreviousStep = (TextView) view.findViewById(R.id.previous_btn);
        mNextStep = (TextView) view.findViewById(R.id.next_btn);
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
        // Clearing first means a repeated fetch rebuilds the rows instead of adding to them.
        mAdapter.clearItem();
        // A stored reason takes priority over homeworks and shows the placeholder. With neither,
        // one blank HomeworkInfo is shown so that there is an entry to fill in.
        if (!TextUtils.isEmpty(mReactionDetail.getReason())) {
            mAdapter.addEmptyItem(mReactionDetail.getReason());
        } else if (CollectionUtil.isEmpty(mReactionDetail.getHomeworks())) {
            mAdapter.addItem(new HomeworkInfo());
        } else {
            mAdapter.addItem(mReactionDetail.getHomeworks());
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedFetch() {
        return true;
    }

    private void onAddItem() {
        // If the placeholder is the first row, it is removed before the new entry is added, so it
        // does not stay alongside real homework.
        if (!mAdapter.isEmpty() && mAdapter.getItem(0).isEmpty()) {
            mAdapter.removeItem(0);
        }
        mAdapter.addItem(new HomeworkInfo());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.right_layout:
                onAddItem();
                scrollToBottom();
                break;
            case R.id.previous_btn:
                getActivity().finish();
                ReactionHelper.createPreviousStep(getActivity(), new ReactionStepThreeFragment(), mCreatePrevious);
                break;
            case R.id.next_btn:
                complete();
                break;
        }
    }

    private void scrollToBottom() {
        // ListView.getCount includes the header and footer, so the last position is the footer,
        // and scrolling there brings the newly added entry into view.
        if (mListView != null && mListView.getCount() > 1) {
            mListView.smoothScrollToPosition(mListView.getCount() - 1);
        }
    }

    private void complete() {
        // A placeholder in the first row means no homework: the homeworks are cleared and the
        // placeholder's reason is sent. Otherwise the whole list is sent and the stored reason is
        // cleared.
        if (!mAdapter.isEmpty() && mAdapter.getItem(0).isEmpty()) {
            String reason = mAdapter.getItem(0).getReason();
            mReactionDetail.setHomeworks(null);
            mReactionDetail.setReason(reason);
        } else {
            mReactionDetail.setHomeworks(mAdapter.getList());
            mReactionDetail.setReason(null);
        }

        HomeworkPostRequest request = new HomeworkPostRequest(getLoaderManager(), mGeneratedLoaderId, new AbstractCallbacks<String>() {
            @Override
            protected void onSuccess(String data) {
                // Progress is recorded on the shared detail only after the server accepts the
                // post, and step five is opened only after that.
                mReactionDetail.complete(3, 1);
                ReactionHelper.navigateToReactionActivity(getActivity(), new ReactionStepFiveFragment(), null);
            }

            @Override
            protected void onFail(ApiResponse<String> result) {
                // On failure the message is shown, and the homeworks or reason already written
                // into the shared detail stay there.
                ResponseMessage.show(result);
            }
        });

        try {
            request.perform(mReactionDetail);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }
}
