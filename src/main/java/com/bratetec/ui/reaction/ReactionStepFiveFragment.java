/*
 * Runs the fifth step of a reaction: a list of cooperation options that can be ticked, a remark
 * for the Else option, and a free supplement of at most 500 characters. All state lives in the
 * shared ReactionHelper.sReactionDetail. fetchData turns the Constants.Cooperate values into rows
 * and marks the stored choices, and taps then change those row objects. On finish, complete copies
 * the selections and the trimmed supplement back into the detail, posts it with
 * CooperatePostRequest, and on success records progress and leaves the screen.
 */
package com.bratetec.ui.reaction;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.bratetec.protocol.request.CooperatePostRequest;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.tools.Constants;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.model.Cooperation;

import java.util.ArrayList;
import java.util.List;

public class ReactionStepFiveFragment extends BaseFragment {
    private ListView mListView;
    private ReactionStepFiveAdapter mAdapter;
    private TextView mCurrentStep;
    private TextView mCurrentProgress;
    private ProgressBar mProgressBar;
    private TextView mFinishBtn;
    private TextView mCharCount;
    private EditText mSupplement;
    private ReactionDetail mReactionDetail;

    @Override
    protected void systemConfig() {
        // When the keyboard opens, the window is panned rather than resized, so the focused remark
        // or supplement field is moved into view instead of the list being shrunk.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onInitData(Bundle data) {
        mAdapter = new ReactionStepFiveAdapter(this);
        // This holds the shared detail object itself, so every setter call in complete changes the
        // state that the other steps read from ReactionHelper.
        mReactionDetail = ReactionHelper.sReactionDetail;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_reaction_step_five;
    }

    @Override
    protected void onInitView(View view) {
        mActionbar.setTitle(R.string.parent_cooperation);
        mListView = (ListView) view.findViewById(R.id.list);

        // The header becomes the list's first row and scrolls away with it, while the footer is
        // found in this fragment's own layout and stays outside the list.
        addHeaderView(view);
        View footerView = view.findViewById(R.id.footer);
        onInitFooter(footerView);

        mListView.setAdapter(mAdapter);
    }

    private void addHeaderView(View view) {
        View headerView = View.inflate(getActivity(), R.layout.header_reaction_step, null);
        mListView.addHeaderView(headerView);
        onInitHeader(headerView);
    }

    private void onInitHeader(View view) {
        mCurrentStep = (TextView) view.findViewById(R.id.current_step);
        mCurrentProgress = (TextView) view.findViewById(R.id.current_progress);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress);

        updateHeader();
    }

    private void updateHeader() {
        mCurrentStep.setText(AppContext.getString(R.string.current_step_5));
        mCurrentProgress.setText(AppContext.getString(R.string.percent, mReactionDetail.getCompleteProgress()));
        // The max is set before the progress because ProgressBar clamps progress to its current
        // max.
        mProgressBar.setMax(mReactionDetail.getCompleteMax());
        mProgressBar.setProgress(mReactionDetail.getCompleteProgress());
    }

    protected void onInitFooter(View view) {
        mCharCount = (TextView) view.findViewById(R.id.char_count);
        mSupplement = (EditText) view.findViewById(R.id.supplement);
        // Keep the parent from stealing touch events so the text can scroll
        mSupplement.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Limit the supplement to 500 characters and show how many are left
        mSupplement.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Over-long text, such as 520 characters after a paste, is cut to its first 500.
                // The setText call runs this watcher again with exactly 500 characters, which
                // passes the check, so there is no loop.
                if (text.length() > 500) {
                    text = text.substring(0, 500);
                    mSupplement.setText(text);
                    // Replacing the text moves the cursor, so this puts it back at the end.
                    mSupplement.setSelection(text.length());
                }
                // Shows the characters left: 120 typed shows 380, and truncated text shows 0.
                mCharCount.setText(AppContext.getString(R.string.char_count, 500 - text.length()));
            }
        });

        mFinishBtn = (TextView) view.findViewById(R.id.finish);
        mFinishBtn.setOnClickListener(this);
    }

    @Override
    public void onUpdate() {
        updateHeader();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The header and rows are refreshed on every resume, so they reflect changes made to the
        // shared detail while this screen was hidden.
        onUpdate();
    }

    @Override
    protected void fetchData() {
        List<Cooperation> list = new ArrayList<>();
        for (Constants.Cooperate cooperate : Constants.Cooperate.values()) {
            Cooperation cooperation = new Cooperation();
            cooperation.setContent(cooperate.getText());
            cooperation.setValue(cooperate.getValue());
            list.add(cooperation);
        }
        if (!CollectionUtil.isEmpty(mReactionDetail.getCooperate())) {
            for (Integer cooperate : mReactionDetail.getCooperate()) {
                if (cooperate != null) {
                    // Stored choices are matched to rows by position, so a stored 2 ticks the row
                    // at index 1. Values below 1 give a negative index and are skipped.
                    int index = cooperate - 1;
                    if (index >= 0) {
                        list.get(index).setSelected(true);
                    }
                }
            }
        }
        // A non-empty stored co-remark ticks the fourth row and puts its text there for the item
        // adapter to show.
        if (!TextUtils.isEmpty(mReactionDetail.getCoRemark())) {
            list.get(3).setSelected(true);
            list.get(3).setCoRemark(mReactionDetail.getCoRemark());
        }

        mAdapter.addItem(list);

        // Because this goes through setText, the watcher above also runs, so the remaining-count
        // label is filled and a stored remark over 500 characters is cut.
        mSupplement.setText(mReactionDetail.getRemark());

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedFetch() {
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.finish:
                complete();
                break;
        }
    }

    private void complete() {
        List<Integer> cooperateList = new ArrayList<>(4);
        // Reads the selection state that the item adapter's click listeners wrote into the rows. A
        // ticked Else row supplies its remark text, an unticked one stores an empty remark, and
        // every other ticked row adds its value to the list.
        for (Cooperation cooperation : mAdapter.getList()) {
            if (cooperation.isSelected()) {
                if (cooperation.getValue() == Constants.Cooperate.Else.getValue()) {
                    mReactionDetail.setCoRemark(cooperation.getCoRemark());
                } else {
                    cooperateList.add(cooperation.getValue());
                }
            } else {
                if (cooperation.getValue() == Constants.Cooperate.Else.getValue()) {
                    mReactionDetail.setCoRemark("");
                }
            }
        }
        mReactionDetail.setCooperate(cooperateList);
        // The supplement is stored trimmed of leading and trailing whitespace.
        mReactionDetail.setRemark(VdsAgent.trackEditTextSilent(mSupplement).toString().trim());

        CooperatePostRequest request = new CooperatePostRequest(getLoaderManager(), mGeneratedLoaderId, new AbstractCallbacks<String>() {
            @Override
            protected void onSuccess(String data) {
                // Completion is recorded on the shared detail only after the server accepts the
                // post. The return to the previous screen is posted through mHandler rather than
                // run inside this callback.
                mReactionDetail.complete(4, 1);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }
                });
            }

            @Override
            protected void onFail(ApiResponse<String> result) {
                // On failure the server's message is shown, the values already copied into the
                // shared detail stay there, and the screen stays open.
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
