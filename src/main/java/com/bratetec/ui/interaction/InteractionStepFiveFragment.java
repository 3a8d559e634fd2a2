/*
 * Builds step five of a multi-step interaction form, where the user ticks parent-cooperation
 * options and edits a list of next-course tips, all backed by the shared detail object from
 * InteractionHelper. The cooperation choices are built from Constants.Cooperate and shown in the
 * list header, and the tips fill the ListView itself. initWidget copies the detail into both
 * adapters, and collecionData copies the adapters back into the detail. collecionData runs before
 * a submit and before each save in onStop, so the detail always holds the latest edits. A
 * successful post marks this step complete, stores the detail in InteractionPref and moves on to
 * step six.
 */
package com.bratetec.ui.interaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.bratetec.protocol.request.CooperatePostRequest;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.tools.Constants;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.listener.IBeforePerform;
import com.bratetec.ui.model.Cooperation;
import com.bratetec.ui.model.CourseTip;
import com.drasato.ucan.uteacher.common.utils.DialogUtils;
import com.drasato.ucan.uteacher.common.utils.LastEditor;
import com.drasato.ucan.uteacher.common.utils.Utils;
import com.drasato.ucan.uteacher.pref.InteractionPref;

import java.util.ArrayList;
import java.util.List;

/**
 * Both adapters are created before onInitView runs: mTipAdapter in onInitData, and mCoopAdapter
 * inside onInitHeader because it needs the header's container view.
 */
public class InteractionStepFiveFragment extends BaseFragment {
    private ViewGroup mCoopSeparator;
    private ViewGroup mTipSeparator;

    private ViewGroup mCoopList;
    private InteractionCoopAdapter mCoopAdapter;

    private TextView mPreviousBtn;
    private TextView mNextStep;

    private View mEmptyFooter;

    private TextView mCurrentStep;
    private TextView mCurrentProgress;
    private ProgressBar mProgressBar;

    private ListView mTipList;
    private NextTipAdapter mTipAdapter;

    /**
     * True when either bundle flag was set; it is passed to InteractionHelper.createPreviousStep
     * when the user goes back to step four.
     */
    private boolean mCreatePrevious;

    LastEditor lastEditor = new LastEditor(this);

    @Override
    protected void systemConfig() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onInitData(Bundle bundle) {
        // Either flag is enough to set the value, and a missing key reads as false.
        mCreatePrevious = bundle.getBoolean("KEY_CREATE_PREVIOUS")
                || bundle.getBoolean("KEY_REACTION_ENTRANCE");
        mTipAdapter = new NextTipAdapter(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_simple_list;
    }

    @Override
    protected void onInitView(View contentView) {
        mActionbar.setTitle(R.string.reaction_step_five);

        mActionbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The action bar's back arrow takes the same confirm-then-leave path as the
                // hardware back key, with isback true.
                showBackDialog(true);
            }
        });

        mTipList = (ListView) contentView.findViewById(R.id.list);
        // The header and footer are attached before setAdapter, because older platform versions
        // reject header views added after an adapter is set.
        addHeaderView(contentView);
        addFooterView(contentView);
        mTipList.setAdapter(mTipAdapter);
    }

    private void addHeaderView(View contentView) {
        View header = View.inflate(getActivity(), R.layout.header_reaction_step_list, null);
        mTipList.addHeaderView(header);
        onInitHeader(header);
    }

    private void addFooterView(View contentView) {
        View footer = View.inflate(getActivity(), R.layout.footer_reaction_step_with_empty, null);
        mTipList.addFooterView(footer);
        onInitFooter(footer);
    }

    public void showEmptyFooter(){
        mEmptyFooter.setVisibility(View.VISIBLE);
    }

    public void hideEmptyFooter(){
        mEmptyFooter.setVisibility(View.GONE);
    }

    private void scrollToBottom() {
        if (mTipList != null && mTipList.getCount() > 1) {
            // ListView counts include the header and footer, so the last position is the footer
            // row and the view scrolls past every tip.
            mTipList.smoothScrollToPosition(mTipList.getCount() - 1);
        }
    }

    private void onInitHeader(View header) {
        mCoopSeparator = (ViewGroup) header.findViewById(R.id.header_separator);
        mTipSeparator = (ViewGroup) header.findViewById(R.id.separator);

        initSeparator(mCoopSeparator, R.string.parent_cooperation);
        // The plus icon on the tip separator appends a blank CourseTip, hides the empty-state
        // footer because the list now has a row, and scrolls so the new row is visible.
        initSeparator(mTipSeparator, R.string.next_course_tip, R.drawable.add, new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mTipAdapter.addItem(new CourseTip());
                mTipAdapter.notifyDataSetChanged();
                hideEmptyFooter();
                scrollToBottom();
            }
        });

        mCoopList = (ViewGroup) header.findViewById(R.id.header_list);
        mCoopAdapter = new InteractionCoopAdapter(mCoopList);

        mCurrentStep = (TextView) header.findViewById(R.id.current_step);
        mCurrentProgress = (TextView) header.findViewById(R.id.current_progress);
        mProgressBar = (ProgressBar) header.findViewById(R.id.progress);

        updateHeader();
    }

    private void initSeparator(ViewGroup separator, int textRes){
        // Passing 0 for the icon and null for the listener leaves only the text set, because the
        // other overload skips any part whose resource id is 0.
        initSeparator(separator, textRes, 0, null);
    }

    private void initSeparator(ViewGroup separator, int textRes, int rightIconRes, View.OnClickListener onClickListener){
        if(textRes != 0){
            TextView separatorText = (TextView) separator.findViewById(R.id.separator_text);
            separatorText.setText(textRes);
        }

        if(rightIconRes != 0){
            TextView separatorStatus = (TextView) separator.findViewById(R.id.separator_status);
            separatorStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIconRes, 0);
            separatorStatus.setOnClickListener(onClickListener);
        }
    }

    private void updateHeader() {
        mCurrentStep.setText(AppContext.getString(R.string.current_step_5));
        // The percentage text and the bar both read getCompleteProgress, and the bar's maximum
        // comes from getCompleteMax, so both agree with the shared detail.
        mCurrentProgress.setText(AppContext.getString(R.string.percent, InteractionHelper.getInteractionDetail().getCompleteProgress()));
        mProgressBar.setMax(InteractionHelper.getInteractionDetail().getCompleteMax());
        mProgressBar.setProgress(InteractionHelper.getInteractionDetail().getCompleteProgress());
    }

    protected void onInitFooter(View footer) {
        mEmptyFooter = footer.findViewById(R.id.empty_layout);
        TextView emptyText = (TextView) mEmptyFooter.findViewById(R.id.empty_text);
        emptyText.setText(R.string.next_tips_empty);

        mPreviousBtn = (TextView) footer.findViewById(R.id.previous_btn);
        // Both footer buttons send their clicks to this fragment's onClick, which picks the action
        // by view id.
        mPreviousBtn.setOnClickListener(this);
        mNextStep = (TextView) footer.findViewById(R.id.next_btn);
        mNextStep.setOnClickListener(this);
    }

    @Override
    public void onUpdate() {
        updateHeader();
        mCoopAdapter.notifyDataSetChanged();
        mTipAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment returns to the foreground, the header and both lists are redrawn
        // from the current shared detail.
        onUpdate();
    }

    @Override
    protected void fetchData() {
        // The widgets are built once from the detail. The listener given to restore runs
        // initWidget again, so both lists are rebuilt from the detail whenever restore invokes it.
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

    private void initWidget() {
        List<Cooperation> list = new ArrayList<>();
        // Every Constants.Cooperate entry becomes one row in enum order, so the row index follows
        // the enum order.
        for (Constants.Cooperate item : Constants.Cooperate.values()) {
            Cooperation cooperation = new Cooperation();
            cooperation.setContent(item.getText());
            cooperation.setValue(item.getValue());

            list.add(cooperation);
        }
        if (!CollectionUtil.isEmpty(InteractionHelper.getInteractionDetail().getCooperate())) {
            for (Integer value : InteractionHelper.getInteractionDetail().getCooperate()) {
                if (value != null) {
                    // Stored values count from 1, so a value of 2 ticks the second row. Null
                    // values and values below 1 are skipped.
                    int position = value - 1;
                    if (position >= 0) {
                        list.get(position).setSelected(true);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(InteractionHelper.getInteractionDetail().getCoRemark())) {
            // A non-empty remark ticks the fourth row, index 3, and copies the remark text into
            // it.
            list.get(3).setSelected(true);
            list.get(3).setCoRemark(InteractionHelper.getInteractionDetail().getCoRemark());
        }

        // The lists are cleared before refilling, because initWidget can run twice (once directly,
        // then again from the restore listener) and rows would otherwise be duplicated.
        mCoopAdapter.clearItem();
        mCoopAdapter.addItem(list);
        mCoopAdapter.notifyDataSetChanged();

        mTipAdapter.clearItem();
        // With no stored tips the empty footer is shown and the tip list stays empty. Otherwise
        // the footer is hidden and the stored tips are loaded.
        if (CollectionUtil.isEmpty(InteractionHelper.getInteractionDetail().getNexttips())) {
            showEmptyFooter();
        } else {
            hideEmptyFooter();
            mTipAdapter.addItem(InteractionHelper.getInteractionDetail().getNexttips());
        }
        mTipAdapter.notifyDataSetChanged();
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
                showBackDialog(false);
                break;
            case R.id.next_btn:
                complete();
                break;
        }
    }

    private void previous() {
        getActivity().finish();
        // The current activity is finished before step four is created, so the two steps do not
        // remain stacked.
        InteractionHelper.createPreviousStep(getActivity(), new InteractionStepFourFragment(), mCreatePrevious);
    }

    private void complete() {
        collecionData();
        // collecionData must run first, because the request posts the shared detail, not the
        // adapters' lists.
        CooperatePostRequest request = new CooperatePostRequest(getLoaderManager(), mGeneratedLoaderId, new AbstractCallbacks<String>() {

            @Override
            protected void onSuccess(String rs) {
                lastEditor.clear();
                // On success, step index 4 is marked complete. That is the same index
                // showBackDialog checks, so later exits from this step skip the confirm dialog
                // unless restored history is present.
                InteractionHelper.getInteractionDetail().complete(4, 1);
                InteractionPref.save(InteractionHelper.getInteractionDetail());
                InteractionHelper.navigateToReactionActivity(getActivity(), new InteractionStepSixNewFragment(), null);
                // The next button is reset on both success and failure, undoing the saving state
                // set in before().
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

    private void collecionData() {
        // Only ticked rows other than Else go into this list, so submitting with nothing ticked
        // stores an empty list, not null.
        List<Integer> cooperate = new ArrayList<Integer>(4);
        for (Cooperation cooperation : mCoopAdapter.getList()) {
            if (cooperation.isSelected()) {
                // The Else row is matched by value, not by index. When ticked, its text goes into
                // coRemark instead of the value list.
                if (cooperation.getValue() == Constants.Cooperate.Else.getValue()) {
                    InteractionHelper.getInteractionDetail().setCoRemark(cooperation.getCoRemark());
                } else {
                    cooperate.add(cooperation.getValue());
                }
            } else {
                if (cooperation.getValue() == Constants.Cooperate.Else.getValue()) {
                    // Unticking Else clears any remark that was stored earlier, so a remark is
                    // never kept without its option ticked.
                    InteractionHelper.getInteractionDetail().setCoRemark("");
                }
            }
        }
        InteractionHelper.getInteractionDetail().setCooperate(cooperate);
        // The adapter's own list is handed to the detail as the tips.
        InteractionHelper.getInteractionDetail().setNexttips(mTipAdapter.getList());
    }

    @Override
    protected boolean onBackPressed() {
        showBackDialog(true);
        // Returning true means the fragment has handled the back key, and showBackDialog decides
        // whether to leave.
        return true;
    }

    /**
     * isback true leaves through the activity's back handling, and false goes to step four through
     * previous().
     */
    public void showBackDialog(final boolean isback) {
        // The give-up dialog appears when this step has never been completed or when lastEditor
        // reports restored history. Otherwise the fragment leaves at once. Both paths clear
        // lastEditor before leaving.
        if (InteractionHelper.getInteractionDetail().getComplete(4) == 0 || lastEditor.isRestoreHistory()) {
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
                                previous();
                            }
                        }
                    });
        } else {
            lastEditor.clear();
            if (isback) {
                getActivity().onBackPressed();
            } else {
                previous();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // beforeSave calls collecionData so the shared detail holds the on-screen edits when
        // lastEditor saves.
        lastEditor.save(new LastEditor.ISave() {

            @Override
            public void beforeSave() {
                collecionData();
            }
        });
    }

}
