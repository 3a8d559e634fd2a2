/*
 * Shows the third step of the reaction flow: a list of behavior options built from
 * Constants.Behavior, a header with overall progress, and a footer with previous and next buttons.
 * Step data lives in the shared ReactionDetail held by ReactionHelper, so this screen reads and
 * marks the same object the other steps use. onInitData prepares the adapter and detail,
 * onInitView builds the list, fetchData fills the rows, and onResume redraws the header and rows.
 * Next posts the detail and opens step four on success; Previous finishes this activity and
 * recreates step two.
 */
package com.bratetec.ui.reaction;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ResponseMessage;
import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.protocol.request.BehaviorPostRequest;
import com.bratetec.tools.Constants;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.model.ReactionBehavior;

import java.util.ArrayList;
import java.util.List;

public class ReactionStepThreeFragment extends BaseFragment {

    private ListView mListView;
    private TextView mCurrentStep;
    private TextView mCurrentProgress;
    private ProgressBar mProgressBar;

    private TextView mPreviousStep;
    private TextView mNextStep;

    private ReactionStepThreeAdapter mAdapter;

    /**
     * This is the same object as ReactionHelper.sReactionDetail, not a copy, so progress and
     * choices made here are visible to the other steps.
     */
    private ReactionDetail mReactionDetail;

    /**
     * True when the start bundle sets either KEY_CREATE_PREVIOUS or KEY_REACTION_ENTRANCE; it is
     * handed to createPreviousStep when going back.
     */
    private boolean mCreatePrevious;

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        mCreatePrevious = savedInstanceState.getBoolean("KEY_CREATE_PREVIOUS")
                || savedInstanceState.getBoolean("KEY_REACTION_ENTRANCE");
        mReactionDetail = ReactionHelper.sReactionDetail;
        // onInitView and fetchData both use mAdapter, so it has to exist before they run.
        mAdapter = new ReactionStepThreeAdapter(this, mReactionDetail);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_simple_list;
    }

    @Override
    protected void onInitView(View contentView) {
        mActionbar.setTitle(R.string.reaction_step_three);
        mListView = (ListView) contentView.findViewById(R.id.list);
        // Header and footer are added before setAdapter, because older Android versions throw if a
        // header is added to a ListView that already has an adapter.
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
        mCurrentStep.setText(AppContext.getString(R.string.current_step_3));
        // The percent label and the bar both use getCompleteProgress, and getCompleteMax sets the
        // bar's range.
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
        // Redraws the header and rows from the shared detail each time the fragment returns to the
        // foreground.
        onUpdate();
    }

    @Override
    protected void fetchData() {
        List<ReactionBehavior> behaviors = new ArrayList<ReactionBehavior>();
        // There is one row per Constants.Behavior value, in enum declaration order, so row index i
        // matches values()[i].
        for (Constants.Behavior behavior : Constants.Behavior.values()) {
            ReactionBehavior item = new ReactionBehavior();
            item.setContent(behavior.getText());
            item.setValue(behavior.getValue());
            behaviors.add(item);
        }
        mAdapter.clearItem();
        mAdapter.addItem(behaviors);
        // The stored behavior is a 1-based index into that list. A value of 2 preselects
        // behaviors.get(1), the second row; 0, negatives or values past the list size leave every
        // row unselected.
        if (mReactionDetail.getBehavior() > 0 && mReactionDetail.getBehavior() <= behaviors.size()) {
            ReactionBehavior selected = behaviors.get(mReactionDetail.getBehavior() - 1);
            selected.setSelected(true);
            // Registers the preselected row with the adapter as its current selection.
            mAdapter.setLastSelectedItem(selected);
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
            case R.id.previous_btn:
                // Closes the current activity first, then starts step two through ReactionHelper
                // with mCreatePrevious.
                getActivity().finish();
                // 启动第二步
                ReactionHelper.createPreviousStep(getActivity(), new ReactionStepTwoFragment(), mCreatePrevious);
                break;
            case R.id.next_btn:
                complete();
                break;
            default:
                break;
        }

    }

    private void complete() {
        // Posts the shared detail with this fragment's loader id; the step is marked complete and
        // left only after the request succeeds.
        BehaviorPostRequest request = new BehaviorPostRequest(getLoaderManager(),
                mGeneratedLoaderId,
                new AbstractCallbacks<String>() {

                    @Override
                    protected void onSuccess(String s) {
                        // Step two's screen calls complete(1, 1) on success; this step passes 2 as
                        // the first argument.
                        mReactionDetail.complete(2, 1);
                        ReactionHelper.navigateToReactionActivity(getActivity(), new ReactionStepFourFragment(), null);
                    }

                    @Override
                    protected void onFail(ApiResponse<String> response) {
                        // On failure the response message is shown and the user stays on this
                        // step.
                        ResponseMessage.show(response);
                    }
                });
        request.perform(mReactionDetail);
    }
}
