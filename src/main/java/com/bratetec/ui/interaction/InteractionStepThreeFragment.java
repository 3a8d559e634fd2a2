/*
 * Drives the third step of a multi-step interaction editor. The header shows step progress and a
 * list of behavior choices, the ListView's rows are the acceptance choices, and the footer holds
 * previous and next buttons. All state lives in the shared detail from
 * InteractionHelper.getInteractionDetail(): fetchData builds the choice rows from Constants enums
 * and restores the stored selections, and onResume refreshes from it. Next posts the detail with
 * BehaviorPostRequest; on success it marks the step, opens step four and saves the detail, while
 * previous and back leave through showBackDialog.
 */
package com.bratetec.ui.interaction;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.bratetec.protocol.request.BehaviorPostRequest;
import com.bratetec.tools.Constants;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.listener.IBeforePerform;
import com.bratetec.ui.model.ReactionAcceptance;
import com.bratetec.ui.model.ReactionBehavior;
import com.drasato.ucan.uteacher.common.utils.DialogUtils;
import com.drasato.ucan.uteacher.common.utils.Utils;
import com.drasato.ucan.uteacher.pref.InteractionPref;

import java.util.ArrayList;
import java.util.List;

public class InteractionStepThreeFragment extends BaseFragment {
    private TextView mPreviousStep;
    private TextView mNextStep;
    private ViewGroup mBehaviorSeparator;
    private ViewGroup mAcceptSeparator;
    private ListView mAcceptList;
    private BehaviorAdapter mBehaviorAdapter;
    private AcceptanceAdapter mAcceptAdapter;
    private TextView mCurrentStep;
    private TextView mCurrentProgress;
    private ProgressBar mProgressBar;
    private ViewGroup mBehaviorList;
    /**
     * True when either entry flag is set in the arguments; it is passed to createPreviousStep when
     * going back to step two. args must not be null.
     */
    private boolean mCreatePrevious;

    @Override
    protected void onInitData(Bundle args) {
        mCreatePrevious = args.getBoolean("KEY_CREATE_PREVIOUS")
                || args.getBoolean("KEY_REACTION_ENTRANCE");
        // The acceptance adapter is built here, before onInitView attaches it to the list.
        mAcceptAdapter = new AcceptanceAdapter(this,
                InteractionHelper.getInteractionDetail());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_simple_list;
    }

    @Override
    protected void onInitView(View view) {
        mActionbar.setTitle(R.string.reaction_step_three);
        mActionbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideKeyboard();
                showBackDialog(true);
            }
        });
        mAcceptList = (ListView) view.findViewById(R.id.list);
        // Header and footer are added before setAdapter, which older ListView versions require.
        // The header also creates mBehaviorAdapter, which onUpdate and fetchData both use.
        addHeaderView(view);
        addFooterView(view);
        mAcceptList.setAdapter(mAcceptAdapter);

    }

    private void addHeaderView(View view) {
        View header = View.inflate(getActivity(),
                R.layout.header_reaction_step_list, null);
        mAcceptList.addHeaderView(header);
        onInitHeader(header);
    }

    private void addFooterView(View view) {
        View footer = View.inflate(getActivity(),
                R.layout.footer_reaction_step, null);
        mAcceptList.addFooterView(footer);
        onInitFooter(footer);
    }

    /**
     * The behavior choices live inside the header as a plain ViewGroup filled by BehaviorAdapter,
     * while the acceptance choices are the ListView's own rows.
     */
    protected void onInitHeader(View header) {
        mBehaviorSeparator = (ViewGroup) header
                .findViewById(R.id.header_separator);
        mAcceptSeparator = (ViewGroup) header.findViewById(R.id.separator);
        initSeparator(mBehaviorSeparator, R.string.behavior_title);
        initSeparator(mAcceptSeparator, R.string.accept_title);
        mBehaviorList = (ViewGroup) header.findViewById(R.id.header_list);
        mBehaviorAdapter = new BehaviorAdapter(mBehaviorList,
                InteractionHelper.getInteractionDetail());
        mCurrentStep = (TextView) header.findViewById(R.id.current_step);
        mCurrentProgress = (TextView) header
                .findViewById(R.id.current_progress);
        mProgressBar = (ProgressBar) header.findViewById(R.id.progress);
        updateHeader();
    }

    /**
     * A resId of 0 leaves the separator's text as it was inflated.
     */
    private void initSeparator(ViewGroup separator, int resId) {
        if (resId != 0) {
            TextView text = (TextView) separator
                    .findViewById(R.id.separator_text);
            text.setText(resId);
        }
    }

    /**
     * The percent text and the bar both take getCompleteProgress(), and the bar's max comes from
     * getCompleteMax().
     */
    private void updateHeader() {
        mCurrentStep.setText(AppContext.getString(R.string.current_step_3));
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

    /**
     * Refreshes header progress and both choice lists from the shared detail; onResume calls it so
     * the screen matches the detail's current state after returning.
     */
    @Override
    public void onUpdate() {
        updateHeader();
        mBehaviorAdapter.notifyDataSetChanged();
        mAcceptAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        onUpdate();
    }

    /**
     * Builds one row per Constants.Behavior and per Constants.Acceptance value, in enum order,
     * replacing any earlier rows.
     */
    @Override
    protected void fetchData() {
        List<ReactionBehavior> behaviors = new ArrayList<ReactionBehavior>();
        for (Constants.Behavior b : Constants.Behavior.values()) {
            ReactionBehavior behavior = new ReactionBehavior();
            behavior.setContent(b.getText());
            behavior.setValue(b.getValue());
            behaviors.add(behavior);
        }
        mBehaviorAdapter.clearItem();
        mBehaviorAdapter.addItem(behaviors);
        // A stored behavior value k from 1 to the option count selects behaviors.get(k - 1), so 3
        // selects the third row. A value of 0, a negative value or one that is too large leaves
        // nothing selected.
        if (InteractionHelper.getInteractionDetail().getBehavior() > 0
                && InteractionHelper.getInteractionDetail().getBehavior() <= behaviors
                        .size()) {
            ReactionBehavior selectedBehavior = behaviors.get(InteractionHelper
                    .getInteractionDetail().getBehavior() - 1);
            selectedBehavior.setSelected(true);
            mBehaviorAdapter.setLastSelectedItem(selectedBehavior);
        }
        mBehaviorAdapter.notifyDataSetChanged();
        int acceptSize = Constants.Acceptance.values().length;
        List<ReactionAcceptance> accepts = new ArrayList<ReactionAcceptance>(
                acceptSize);
        for (Constants.Acceptance acceptance : Constants.Acceptance.values()) {
            ReactionAcceptance a = new ReactionAcceptance();
            a.setContent(acceptance.getText());
            a.setValue(acceptance.getValue());
            accepts.add(a);
        }
        mAcceptAdapter.clearItem();
        mAcceptAdapter.addItem(accepts);
        // An acceptance value v from 1 to acceptSize maps to index acceptSize - v. With five
        // options, v = 2 selects index 3, the fourth row, and out-of-range values leave nothing
        // selected.
        if (InteractionHelper.getInteractionDetail().getAcceptance() > 0
                && InteractionHelper.getInteractionDetail().getAcceptance() <= acceptSize) {
            // 列表按取值倒序排列，恢复之前的选中项
            ReactionAcceptance ra = accepts.get(acceptSize
                    - InteractionHelper.getInteractionDetail().getAcceptance());
            ra.setSelected(true);
            mAcceptAdapter.setLastSelectedItem(ra);
        }
        mAcceptAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedFetch() {
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Previous goes through the same confirmation as back but recreates step two; next submits
        // this step.
        switch (v.getId()) {
        case R.id.previous_btn:
            showBackDialog(false);
            break;
        case R.id.next_btn:
            complete();
            break;
        }
    }

    /**
     * The request is performed with the whole interaction detail, and the before-perform hook
     * switches the next button to its saving look before sending.
     */
    private void complete() {
        BehaviorPostRequest request = new BehaviorPostRequest(getLoaderManager(), mGeneratedLoaderId, new AbstractCallbacks<String>() {
            @Override
            protected void onSuccess(String response) {
                // On success, entry 2 is marked via complete(2, 1), step four is opened, and the
                // detail is saved to InteractionPref so the mark persists. showBackDialog checks
                // the same getComplete(2) to decide whether to confirm.
                InteractionHelper.getInteractionDetail().complete(2, 1);
                InteractionHelper.navigateToReactionActivity(getActivity(), new InteractionStepFourFragment(), null);
                InteractionPref.save(InteractionHelper.getInteractionDetail());
                Utils.renewNextTip(mNextStep);
            }

            @Override
            protected void onFail(ApiResponse<String> response) {
                // On failure the server message is shown and the next button becomes clickable
                // again, so the user can retry.
                ResponseMessage.show(response);
                mNextStep.setClickable(true);
                Utils.renewNextTip(mNextStep);
            }

        });
        request.setBeforePerform(new IBeforePerform() {
            @Override
            public void before() {
                Utils.nextTipSaving(mNextStep);
            }
        });
        request.perform(InteractionHelper.getInteractionDetail());
    }

    /**
     * Returns true so default back handling does not run here; showBackDialog decides what
     * happens.
     */
    @Override
    protected boolean onBackPressed() {
        showBackDialog(true);
        return true;
    }

    /**
     * isback true goes back through the activity; false finishes the activity and opens step two
     * through createPreviousStep with mCreatePrevious. While getComplete(2) is 0, the same action
     * waits behind a give-up confirmation dialog; once the step is marked it runs directly.
     */
    public void showBackDialog(final boolean isback){
        if (InteractionHelper.getInteractionDetail().getComplete(2) == 0){

            DialogUtils.twoBtnDialog(getActivity(), "",
                    AppContext.getString(R.string.give_up_edit), AppContext.getString(R.string.give_up),
                    AppContext.getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (isback) {
                                getActivity().onBackPressed();
                            }else {
                                getActivity().finish();
                                InteractionHelper.createPreviousStep(getActivity(),
                                        new InteractionStepTwoFragment(), mCreatePrevious);
                            }
                        }
                    });
        }else {
            if (isback){
                getActivity().onBackPressed();
            }else {
                getActivity().finish();
                InteractionHelper.createPreviousStep(getActivity(),
                        new InteractionStepTwoFragment(), mCreatePrevious);
            }

        }
    }
}
