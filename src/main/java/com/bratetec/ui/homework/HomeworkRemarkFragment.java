/*
 * Screen for grading one homework: it holds a completion status, an in-time flag, a score and a
 * comment of up to 120 characters, and sends them with HomeworkCorrectRequest. onInitData takes
 * the homework, either as an object or as a bare id, from the arguments. onInitView seeds the
 * three values from that object or from defaults and routes each row's clicks to onClick. Status
 * and in-time are picked in wheel dialogs, while the score comes back from HomeworkScoreFragment
 * through onActivityResult. On success it sets RESULT_OK, sends a local refresh broadcast and
 * finishes the activity.
 */
package com.bratetec.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ResponseMessage;
import com.bratetec.protocol.request.HomeworkCorrectRequest;
import com.bratetec.tools.Constants;
import com.bratetec.tools.FragmentUtils;
import com.bratetec.tools.StringUtil;
import com.bratetec.tools.Toaster;
import com.bratetec.tools.ViewUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.interaction.InteractionStepOneFragment;
import com.bratetec.ui.listener.IBeforePerform;
import com.bratetec.ui.model.HomeworkPre;
import com.bratetec.ui.widget.dialog.WheelDialogBuilder;
import com.bratetec.ui.widget.wheel.WheelAdapter;

import java.io.Serializable;

public class HomeworkRemarkFragment extends BaseFragment {

    /**
     * Request code that onActivityResult matches to recognise the reply from
     * HomeworkScoreFragment.
     */
    private static final int REQUEST_SCORE = 101;

    /**
     * Id sent with the request; it is set from either form of the "homework" extra.
     */
    private String mHomeworkId;
    /**
     * Null when only the id was passed, which makes onInitView fall back to default values.
     */
    private HomeworkPre mHomework;

    private ViewGroup mRemarkResultSeparator;
    private ViewGroup mRemarkCommentSeparator;

    private ViewGroup mCompleteStateLayout;
    private ViewGroup mInTimeLayout;
    private ViewGroup mScoreLayout;
    private TextView mCompleteText;
    private TextView mInTimeText;
    private TextView mScoreText;
    private TextView mCharCount;
    private EditText mRemarkComment;
    private TextView mCompleteBtn;

    /**
     * mComplete, mInTime and mScore hold the values actually sent; the TextViews only show labels,
     * and each picker updates a label and its value together.
     */
    private int mComplete;
    private boolean mInTime;
    private int mScore;
    /**
     * Set from PARAM_FROM_REACTION; on success it decides whether InteractionStepOneFragment's
     * refresh flag is raised.
     */
    private boolean mIsFromReaction;

    /**
     * Read from the "uncommit" extra; it is only consulted when no HomeworkPre was passed.
     */
    private boolean mUncommitted;

    @Override
    protected void onInitData(Bundle extras) {
        // "homework" is either a full HomeworkPre or just its id
        Serializable homeworkPre = extras.getSerializable("homework");
        if (homeworkPre instanceof HomeworkPre) {
            mHomework = (HomeworkPre) homeworkPre;
            mHomeworkId = mHomework.getId();
        } else {
            // A missing extra gives a null id here, while a Serializable of any other type would
            // throw ClassCastException on this cast.
            mHomeworkId = (String) homeworkPre;
        }
        // getBoolean returns false when the key is absent.
        mUncommitted = extras.getBoolean("uncommit");
        mIsFromReaction = extras.getBoolean("PARAM_FROM_REACTION");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_homework_remark;
    }

    @Override
    protected void onInitView(View rootView) {
        mActionbar.setTitle(R.string.homework_modify);

        mRemarkResultSeparator = (ViewGroup) rootView.findViewById(R.id.remark_result_separator);
        mRemarkCommentSeparator = (ViewGroup) rootView.findViewById(R.id.remark_comment_separator);
        initSeparator(mRemarkResultSeparator, R.string.homework_modify);
        initSeparator(mRemarkCommentSeparator, R.string.remark_comment);

        mCompleteStateLayout = (ViewGroup) rootView.findViewById(R.id.complete_status);
        mInTimeLayout = (ViewGroup) rootView.findViewById(R.id.in_time);
        mScoreLayout = (ViewGroup) rootView.findViewById(R.id.score);

        // Each row gets its label and this fragment as its click listener; the returned value
        // TextView is where the chosen option is shown later.
        mCompleteText = initItemView(mCompleteStateLayout, R.string.complete_state);
        mInTimeText = initItemView(mInTimeLayout, R.string.in_time);
        mScoreText = initItemView(mScoreLayout, R.string.complete_quality);

        if (mHomework != null) {
            // A status value the enum does not know maps to null and falls back to Uncommitted, so
            // mComplete holds a known code.
            Constants.CompleteStatus completeStatus = Constants.CompleteStatus.fromValue(mHomework.getComplete());
            if (completeStatus == null) {
                completeStatus = Constants.CompleteStatus.Uncommitted;
            }
            mComplete = completeStatus.getValue();
            mCompleteText.setText(completeStatus.getText());
            mInTime = mHomework.getInTime();
            mInTimeText.setText(mInTime ? "是" : "否");
            // An unknown score likewise falls back to E.
            Constants.HomeworkScore homeworkScore = Constants.HomeworkScore.fromValue(mHomework.getScore());
            if (homeworkScore == null) {
                homeworkScore = Constants.HomeworkScore.E;
            }
            mScore = homeworkScore.getValue();
            mScoreText.setText(homeworkScore.getText());
            // The score icon goes on the left and the arrow on the right, with padding between
            // them and the text.
            mScoreText.setCompoundDrawablesWithIntrinsicBounds(homeworkScore.getIconRes(), 0,
                    R.drawable.arrow_right, 0);
            mScoreText.setCompoundDrawablePadding(ViewUtil
                    .getDimenPx(R.dimen.normal_small_margin));
        } else if (mUncommitted) {
            Constants.CompleteStatus completeStatus = Constants.CompleteStatus.Uncommitted;
            mComplete = completeStatus.getValue();
            mCompleteText.setText(completeStatus.getText());
            mInTime = false;
            mInTimeText.setText("否");
            Constants.HomeworkScore homeworkScore = Constants.HomeworkScore.E;
            mScore = homeworkScore.getValue();
            mScoreText.setText(homeworkScore.getText());
            mScoreText.setCompoundDrawablesWithIntrinsicBounds(homeworkScore.getIconRes(), 0,
                    R.drawable.arrow_right, 0);
            mScoreText.setCompoundDrawablePadding(ViewUtil
                    .getDimenPx(R.dimen.normal_small_margin));
        } else {
            Constants.CompleteStatus completeStatus = Constants.CompleteStatus.Uncommitted;
            mComplete = completeStatus.getValue();
            mCompleteText.setText(completeStatus.getText());
            mInTime = false;
            mInTimeText.setText("否");
            Constants.HomeworkScore homeworkScore = Constants.HomeworkScore.E;
            mScore = homeworkScore.getValue();
            mScoreText.setText(homeworkScore.getText());
            mScoreText.setCompoundDrawablesWithIntrinsicBounds(homeworkScore.getIconRes(), 0,
                    R.drawable.arrow_right, 0);
            mScoreText.setCompoundDrawablePadding(ViewUtil
                    .getDimenPx(R.dimen.normal_small_margin));
        }

        mCharCount = (TextView) rootView.findViewById(R.id.char_count);
        mRemarkComment = (EditText) rootView.findViewById(R.id.remark_comment);
        mRemarkComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limit the comment to 120 characters and show how many are left
                String comment = s.toString();
                // Example: pasting 130 characters cuts the text to 120 and sets it back, which
                // runs afterTextChanged again with 120 characters (no further cut), then moves the
                // cursor to the end, and the counter shows 0.
                if (comment.length() > 120) {
                    comment = comment.substring(0, 120);
                    mRemarkComment.setText(comment);
                    mRemarkComment.setSelection(comment.length());
                }
                // char_count is formatted with the remaining count, so 45 typed characters show
                // 75.
                mCharCount.setText(AppContext.getString(R.string.char_count, 120 - comment.length()));
            }
        });

        mCompleteBtn = (TextView) rootView.findViewById(R.id.remark);
        mCompleteBtn.setOnClickListener(this);

    }

    /**
     * A textResId of 0 leaves the separator's existing text unchanged.
     */
    private void initSeparator(ViewGroup separator, int textResId) {
        if (textResId != 0) {
            TextView text = (TextView) separator.findViewById(R.id.separator_text);
            text.setText(textResId);
        }
    }

    /**
     * Each item layout must contain both a content child and a value child, or the cast or setText
     * fails.
     */
    private TextView initItemView(ViewGroup layout, int textResId) {
        TextView content = (TextView) layout.findViewById(R.id.content);
        content.setText(textResId);
        layout.setOnClickListener(this);
        return (TextView) layout.findViewById(R.id.value);
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The three row ids are the layouts registered in initItemView, and R.id.remark is the
        // submit button.
        switch (v.getId()) {
            case R.id.remark:
                onRemarkClick();

                break;
            case R.id.complete_status:
                onCompleteStateClick();
                break;
            case R.id.in_time:
                onInTimeClick();
                break;
            case R.id.score:
                onScoreClick();
                break;
        }
    }

    private void onCompleteStateClick() {
        WheelDialogBuilder dialog = new WheelDialogBuilder(getActivity(), new WheelAdapter(
                Constants.CompleteStatus.texts(), Constants.CompleteStatus.datas()),
                new WheelDialogBuilder.WheelSelectListener() {

            @Override
            public void onWheelSelected(String label, long value) {
                mCompleteText.setText(label);
                // The wheel reports data as a long, which is narrowed back to the int status code
                // taken from CompleteStatus.datas().
                mComplete = (int) value;
            }
        });
        dialog.create().show();
    }

    private void onInTimeClick() {
        WheelDialogBuilder dialog = new WheelDialogBuilder(getActivity(), new WheelAdapter(new String[]{"是",
                "否"}), new WheelDialogBuilder.WheelSelectListener() {

            @Override
            public void onWheelSelected(String label, long data) {
                mInTimeText.setText(label);
                // Only the first of the two labels makes mInTime true; this wheel is built from
                // labels alone, so its data value is ignored.
                mInTime = StringUtil.equals("是", label);
            }
        });
        dialog.create().show();
    }

    private void onScoreClick() {
        // No arguments are passed: HomeworkScoreFragment lists every score and returns the tapped
        // one in the "score" extra.
        FragmentUtils.navigateToNormalActivityForResult(this, new HomeworkScoreFragment(), null,
                REQUEST_SCORE);
    }

    private void onRemarkClick() {
        sendRemarkRequest();
    }

    private void sendRemarkRequest() {
        // The check is on the displayed labels, not on the stored values; a blank label blocks
        // sending and shows a toast instead.
        if (TextUtils.isEmpty(mInTimeText.getText().toString().trim())
                || TextUtils.isEmpty(mCompleteText.getText().toString().trim())
                || TextUtils.isEmpty(mScoreText.getText().toString().trim())) {
            Toaster.toastShort(R.string.homework_remark_not_full);
            return;
        }
        HomeworkCorrectRequest request = new HomeworkCorrectRequest(getLoaderManager(),
                mGeneratedLoaderId, new AbstractCallbacks<String>() {

                    @Override
                    protected void onSuccess(String el) {
                        if (mIsFromReaction) {
                            // InteractionStepOneFragment's static refresh flag is raised only when
                            // PARAM_FROM_REACTION was true.
                            InteractionStepOneFragment.isNeedRefresh = true;
                        }
                        // Setting the result before finish lets the caller see RESULT_OK, and the
                        // local broadcast notifies any receiver registered for this action.
                        getActivity().setResult(Activity.RESULT_OK);
                        Intent intent = new Intent();
                        intent.setAction("action.homework.refresh.pendding");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        getActivity().finish();
                    }

                    @Override
                    protected void onFail(ApiResponse<String> resp) {
                        ResponseMessage.show(resp);
                        // before() disabled the button, so it must be re-enabled here or a failed
                        // attempt would leave no way to retry.
                        mCompleteBtn.setClickable(true);
                    }
                });
        // Disabling the button before the request runs stops a second submission while the first
        // is in progress.
        request.setBeforePerform(new IBeforePerform() {

            @Override
            public void before() {
                mCompleteBtn.setClickable(false);
            }
        });
        // The comment is read from the field through VdsAgent.trackEditTextSilent and trimmed; the
        // other three arguments are the stored values, not the labels.
        request.perform(mHomeworkId, mComplete, mInTime, mScore, VdsAgent
                .trackEditTextSilent(mRemarkComment).toString().trim());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SCORE:
                if (resultCode == Activity.RESULT_OK) {
                    // -1 is the default if the extra is missing.
                    int level = data.getIntExtra("score", -1);
                    Constants.HomeworkScore homeworkScore = Constants.HomeworkScore.fromValue(level);
                    mScoreText.setText(homeworkScore.getText());
                    mScoreText.setCompoundDrawablesWithIntrinsicBounds(homeworkScore.getIconRes(),
                            0, R.drawable.arrow_right, 0);
                    mScoreText.setCompoundDrawablePadding(ViewUtil
                            .getDimenPx(R.dimen.normal_small_margin));
                    // mScore takes the raw level returned, which is the HomeworkScore value that
                    // HomeworkScoreItemAdapter put in the "score" extra.
                    mScore = level;
                }
                break;
            default:
                break;
        }
    }

}
