/*
 * Builds step four of the same multi-step interaction form, which lists homework entries backed by
 * the shared detail in InteractionHelper. The detail either holds a list of homeworks or a reason
 * for having none. The adapter shows the reason case as a single placeholder row flagged empty.
 * initWidget loads the detail into the adapter, and collectionData writes it back before a submit
 * and before each save in onStop. A successful post marks this step complete, stores the detail
 * and opens step five.
 */
package com.bratetec.ui.interaction;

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
import com.bratetec.protocol.request.HomeworkPostRequest;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.listener.IBeforePerform;
import com.drasato.ucan.uteacher.common.utils.DialogUtils;
import com.drasato.ucan.uteacher.common.utils.LastEditor;
import com.drasato.ucan.uteacher.common.utils.Utils;
import com.drasato.ucan.uteacher.pref.InteractionPref;

public class InteractionStepFourFragment extends BaseFragment {
    private ListView mListView;
    private TextView mPreviousStep;
    private TextView mNextStep;
    private TextView mCurrentStep;

    private TextView mCurrentProgress;
    private ProgressBar mProgressBar;

    private InteractionStepFourAdapter mAdapter;
    /**
     * True when either bundle flag was set. It is passed to createPreviousStep when returning to
     * step three.
     */
    private boolean mCreatePrevious;

    LastEditor lastEditor = new LastEditor(this);

    @Override
    protected void onInitData(Bundle bundle) {
        mCreatePrevious = bundle.getBoolean("KEY_CREATE_PREVIOUS")
                || bundle.getBoolean("KEY_REACTION_ENTRANCE");
        // The reason stored in the detail at this point becomes the adapter's fallback reason for
        // the placeholder row shown after the last homework is deleted.
        mAdapter = new InteractionStepFourAdapter(this, InteractionHelper.getInteractionDetail().getReason());
        Utils.flyme7SoftKeyBoardInListView(getHolderActivity());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_simple_list;
    }

    @Override
    protected void onInitView(View contentView) {
        mActionbar.setTitle(R.string.reaction_step_four);
        mActionbar.setRightImage(R.drawable.add);
        // The plus icon in the action bar is routed to onClick, where the right_layout case adds a
        // homework row.
        mActionbar.setRightOnClickListener(this);

        mActionbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The keyboard is hidden before the dialog or the exit, since a row may still have
                // text focus.
                hideKeyboard();
                showBackDialog(true);
            }
        });

        mListView = (ListView) contentView.findViewById(R.id.list);
        // The header and footer are attached before setAdapter, because older platform versions
        // reject header views added after an adapter is set.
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

    protected void onInitHeader(View header) {
        mCurrentStep = (TextView) header.findViewById(R.id.current_step);
        mCurrentProgress = (TextView) header.findViewById(R.id.current_progress);
        mProgressBar = (ProgressBar) header.findViewById(R.id.progress);

        updateHeader();
    }

    private void updateHeader() {
        mCurrentStep.setText(AppContext.getString(R.string.current_step_4));
        mCurrentProgress.setText(AppContext.getString(R.string.percent, InteractionHelper.getInteractionDetail().getCompleteProgress()));
        mProgressBar.setMax(InteractionHelper.getInteractionDetail().getCompleteMax());
        mProgressBar.setProgress(InteractionHelper.getInteractionDetail().getCompleteProgress());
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

    @Override
    protected void fetchData() {
        initWidget();
        // initWidget runs once, then runs again whenever restore invokes this listener. Since
        // initWidget starts by clearing the adapter, the second run replaces the rows and does not
        // duplicate them.
        lastEditor.restore(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                initWidget();
            }
        });
    }

    private void initWidget(){
        mAdapter.clearItem();

        // A stored reason takes priority and produces a single placeholder row. With no reason and
        // no homeworks, one blank HomeworkInfo is added so the user has a row to fill in.
        // Otherwise the stored homeworks are loaded.
        if (!TextUtils.isEmpty(InteractionHelper.getInteractionDetail().getReason())) {
            mAdapter.addEmptyItem(InteractionHelper.getInteractionDetail().getReason());
        } else if (CollectionUtil.isEmpty(InteractionHelper.getInteractionDetail().getHomeworks())) {
            mAdapter.addItem(new HomeworkInfo());
        } else {
            mAdapter.addItem(InteractionHelper.getInteractionDetail().getHomeworks());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedFetch() {
        return true;
    }

    private void onAddItem() {
        // If the only content is the reason placeholder, it is removed first, so a real row is
        // never listed beside it.
        if (!mAdapter.isEmpty() && mAdapter.getItem(0).isEmpty()) {
            mAdapter.removeItem(0);
        }
        mAdapter.addItem(new HomeworkInfo());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.right_layout:
                onAddItem();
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

    private void scrollToBottom() {
        // ListView counts include the header and footer, so the last position is the footer and
        // the newly added row comes into view.
        if (mListView != null && mListView.getCount() > 1) {
            mListView.smoothScrollToPosition(mListView.getCount() - 1);
        }
    }

    private void complete() {
        collectionData();
        // collectionData runs first, because the request posts the shared detail, not the
        // adapter's list.
        HomeworkPostRequest request = new HomeworkPostRequest(getLoaderManager(), mGeneratedLoaderId, new AbstractCallbacks<String>() {

            @Override
            protected void onSuccess(String rs) {
                lastEditor.clear();
                // On success, step index 3 is marked complete. That is the same index
                // showBackDialog checks, so later exits skip the confirm dialog unless restored
                // history is present.
                InteractionHelper.getInteractionDetail().complete(3, 1);
                InteractionPref.save(InteractionHelper.getInteractionDetail());
                InteractionHelper.navigateToReactionActivity(getActivity(), new InteractionStepFiveFragment(), null);
                Utils.renewNextTip(mNextStep);
            }

            @Override
            protected void onFail(ApiResponse<String> apiResponse) {
                ResponseMessage.show(apiResponse);
                Utils.renewNextTip(mNextStep);
            }
        });
        try {
            request.setBeforePerform(new IBeforePerform() {
                @Override
                public void before() {
                    Utils.nextTipSaving(mNextStep);
                }
            });
            request.perform(InteractionHelper.getInteractionDetail());
        } catch (JsonProcessingException e) {
            // If perform throws a JsonProcessingException, it is only printed, no callback runs
            // and the next button keeps its saving state.
            e.printStackTrace();
        }
    }

    private void collectionData() {
        // When the first row is the empty-reason row, homeworks are set to null and only the
        // reason is kept. In the other branch the reason is cleared.
        if (!mAdapter.isEmpty() && mAdapter.getItem(0).isEmpty()) {
            String reason = mAdapter.getItem(0).getReason();
            InteractionHelper.getInteractionDetail().setHomeworks(null);
            InteractionHelper.getInteractionDetail().setReason(reason);
        } else {
            InteractionHelper.getInteractionDetail().setHomeworks(mAdapter.getList());
            InteractionHelper.getInteractionDetail().setReason(null);
        }
    }

    @Override
    protected boolean onBackPressed() {
        showBackDialog(true);
        // Returning true means the fragment has handled the back key, and showBackDialog decides
        // whether to leave.
        return true;
    }

    public void showBackDialog(final boolean isback) {
        // The give-up dialog appears when this step has never been completed or when lastEditor
        // reports restored history. Both paths clear lastEditor before leaving. isback false
        // finishes this activity and creates step three.
        if (InteractionHelper.getInteractionDetail().getComplete(3) == 0 || lastEditor.isRestoreHistory()) {
            DialogUtils.twoBtnDialog(getActivity(), "", AppContext.getString(R.string.give_up_edit), AppContext.getString(R.string.give_up),
                    AppContext.getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            lastEditor.clear();
                            if (isback) {
                                getActivity().onBackPressed();
                            } else {
                                getActivity().finish();
                                InteractionHelper.createPreviousStep(getActivity(), new InteractionStepThreeFragment(), mCreatePrevious);
                            }
                        }
                    });
        } else {
            lastEditor.clear();
            if (isback) {
                getActivity().onBackPressed();
            } else {
                getActivity().finish();
                InteractionHelper.createPreviousStep(getActivity(), new InteractionStepThreeFragment(), mCreatePrevious);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // beforeSave calls collectionData so the shared detail holds the current rows, or the
        // placeholder reason, when lastEditor saves.
        lastEditor.save(new LastEditor.ISave() {

            @Override
            public void beforeSave() {
                collectionData();
            }
        });
    }

}
