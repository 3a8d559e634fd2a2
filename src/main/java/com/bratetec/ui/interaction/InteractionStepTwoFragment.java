/*
 * Drives the second step of the interaction editor: an editable list of CourseTip rows between a
 * progress header and a previous/next footer. An action bar add button appends a blank tip.
 * LastEditor keeps a draft: onStop copies the rows into the shared interaction detail and saves
 * it, and fetchData restores it with a callback that rebuilds the rows. Next copies the rows into
 * the detail and posts it with TipsPostRequest; on success it clears the draft, marks the step,
 * saves the detail and opens step three.
 */
package com.bratetec.ui.interaction;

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
import com.bratetec.protocol.request.TipsPostRequest;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.listener.IBeforePerform;
import com.bratetec.ui.model.CourseTip;
import com.drasato.ucan.uteacher.common.utils.DialogUtils;
import com.drasato.ucan.uteacher.common.utils.LastEditor;
import com.drasato.ucan.uteacher.common.utils.Utils;
import com.drasato.ucan.uteacher.pref.InteractionPref;

public class InteractionStepTwoFragment extends BaseFragment {
    private TextView mPreviousStep;
    private TextView mNextStep;
    private ListView mListView;
    private InteractionTipAdapter mAdapter;
    private TextView mCurrentStep;
    private TextView mCurrentProgress;
    private ProgressBar mProgressBar;
    private boolean mCreatePrevious;

    /**
     * Created with the fragment itself; save, restore, clear and isRestoreHistory all go through
     * this one instance.
     */
    LastEditor lastEditor = new LastEditor(this);

    @Override
    protected void onInitData(Bundle args) {
        mAdapter = new InteractionTipAdapter(this);
        // True when either entry flag is set; it is later passed to createPreviousStep when
        // returning to step one. args must not be null.
        mCreatePrevious = args.getBoolean("KEY_CREATE_PREVIOUS")
                || args.getBoolean("KEY_REACTION_ENTRANCE");
        Utils.flyme7SoftKeyBoardInListView(getHolderActivity());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_simple_list;
    }

    @Override
    protected void onInitView(View view) {
        mActionbar.setTitle(R.string.reaction_step_two);
        mActionbar.setRightImage(R.drawable.add);
        mActionbar.setRightOnClickListener(this);
        mActionbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideKeyboard();
                onBackPressed();
            }
        });
        mListView = (ListView) view.findViewById(R.id.list);
        // Header and footer are added before setAdapter, which older ListView versions require.
        addHeaderView(view);
        addFooterView(view);
        mListView.setAdapter(mAdapter);

    }

    private void addHeaderView(View view) {
        View header = View.inflate(getActivity(),
                R.layout.header_reaction_step, null);
        mListView.addHeaderView(header);
        onInitHeader(header);
    }

    private void addFooterView(View view) {
        View footer = View.inflate(getActivity(),
                R.layout.footer_reaction_step, null);
        mListView.addFooterView(footer);
        onInitFooter(footer);
    }

    protected void onInitHeader(View header) {
        mCurrentStep = (TextView) header.findViewById(R.id.current_step);
        mCurrentProgress = (TextView) header
                .findViewById(R.id.current_progress);
        mProgressBar = (ProgressBar) header.findViewById(R.id.progress);
        updateHeader();
    }

    /**
     * Shows the current_step_2 label, the percent text from getCompleteProgress(), and the bar
     * scaled to getCompleteMax().
     */
    private void updateHeader() {
        mCurrentStep.setText(AppContext.getString(R.string.current_step_2));
        mCurrentProgress.setText(AppContext.getString(R.string.percent,
                InteractionHelper.getInteractionDetail().getCompleteProgress()));
        mProgressBar.setMax(InteractionHelper.getInteractionDetail()
                .getCompleteMax());
        mProgressBar.setProgress(InteractionHelper.getInteractionDetail()
                .getCompleteProgress());
    }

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

    /**
     * Rows are first built from the detail. The listener given to restore calls initWidget again,
     * so the rows are rebuilt from the detail when that listener fires.
     */
    @Override
    protected void fetchData() {
        initWidget();

        lastEditor.restore(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                initWidget();
            }
        });
    }

    /**
     * An empty or missing tips list still gets one blank CourseTip, so the user always has a row
     * to edit.
     */
    private void initWidget() {
        mAdapter.clearItem();
        if (CollectionUtil.isEmpty(InteractionHelper.getInteractionDetail()
                .getTips())) {
            mAdapter.addItem(new CourseTip());
        } else {
            mAdapter.addItem(InteractionHelper.getInteractionDetail()
                    .getTips());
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
        // The action bar's right button, whose listener is this fragment, arrives here as
        // right_layout and appends a blank tip.
        case R.id.right_layout:
            mAdapter.addItem(new CourseTip());
            mAdapter.notifyDataSetChanged();
            scrollToBottom();
            break;
        case R.id.previous_btn:
            showBackDialog(false);
            break;
        case R.id.next_btn:
            complete();
            break;
        }
    }

    /**
     * getCount() includes the header and footer, so with three tips it is 5 and the scroll targets
     * position 4, the footer. The check skips the scroll when the list is null or has one row or
     * none.
     */
    private void scrollToBottom() {
        if (mListView != null && mListView.getCount() > 1) {
            mListView.smoothScrollToPosition(mListView.getCount() - 1);
        }
    }

    private void complete() {

        // Rows are copied into the detail first, because the request posts the detail rather than
        // the adapter's list.
        collectionData();
        TipsPostRequest request = new TipsPostRequest(
                getLoaderManager(),
                mGeneratedLoaderId,
                new AbstractCallbacks<String>() {

                    @Override
                    protected void onSuccess(String response) {
                        // On success the draft is cleared, entry 1 is marked via complete(1, 1),
                        // and the detail is saved before step three opens. showBackDialog reads
                        // the same mark through getComplete(1).
                        lastEditor.clear();
                        InteractionHelper.getInteractionDetail().complete(1, 1);
                        InteractionPref
                                .save(InteractionHelper.getInteractionDetail());
                        InteractionHelper.navigateToReactionActivity(
                                getActivity(),
                                new InteractionStepThreeFragment(), null);
                        Utils.renewNextTip(mNextStep);
                    }

                    @Override
                    protected void onFail(ApiResponse<String> response) {
                        ResponseMessage.show(response);
                        Utils.renewNextTip(mNextStep);
                    }

                });
        // perform declares JsonProcessingException, so it is caught here and its stack trace is
        // printed.
        try {
            request.setBeforePerform(new IBeforePerform() {
                @Override
                public void before() {
                    Utils.nextTipSaving(mNextStep);
                }
            });
            request.perform(InteractionHelper.getInteractionDetail());
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the detail's tips with the adapter's list; it runs both before posting and before
     * each draft save.
     */
    private void collectionData() {
        InteractionHelper.getInteractionDetail().setTips(mAdapter.getList());

    }

    @Override
    protected boolean onBackPressed() {
        showBackDialog(true);
        return true;
    }
    /**
     * Confirmation is asked while entry 1 is not marked or a draft was restored. Leaving always
     * clears the draft; isback true goes back through the activity, while false finishes it and
     * opens step one via createPreviousStep.
     */
    public void showBackDialog(final boolean isback){
        if (InteractionHelper.getInteractionDetail().getComplete(1) == 0||lastEditor.isRestoreHistory()){
            DialogUtils.twoBtnDialog(getActivity(), "",
                    AppContext.getString(R.string.give_up_edit),
                    AppContext.getString(R.string.give_up), AppContext.getString(R.string.cancel),
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            lastEditor.clear();
                            if (isback){
                                getActivity().onBackPressed();
                            }else {
                                getActivity().finish();
                                InteractionHelper.createPreviousStep(getActivity(),
                                        new InteractionStepOneFragment(), mCreatePrevious);
                            }

                        }
                    });
        }else {
            lastEditor.clear();
            if (isback){
                getActivity().onBackPressed();
            }else {
                getActivity().finish();
                InteractionHelper.createPreviousStep(getActivity(),
                        new InteractionStepOneFragment(), mCreatePrevious);
            }
        }
    }

    /**
     * Each stop saves a draft, and beforeSave first copies the current rows into the detail so the
     * saved draft matches the screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        lastEditor.save(new LastEditor.ISave() {
            @Override
            public void beforeSave() {
                collectionData();
            }
        });
    }
}
