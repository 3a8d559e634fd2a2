/*
 * Shows one student's answers to one homework, above a header with status, content, deadline,
 * score and teacher remark. The homework and student ids come from the launch bundle and are sent
 * with the detail request. From the response, the homework info fills the header through
 * onResponseExtra, and the answer list goes to the adapter. The remark button opens the remark
 * screen for a result, and an OK result repeats the request so the header shows the new state. The
 * audio player is created alongside the adapter and released in onDestroy.
 */
package com.bratetec.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.audio.AudioPlayer;
import com.bratetec.primary.AppContext;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.model.AnswerInfo;
import com.bratetec.protocol.model.HomeworkInfo;
import com.bratetec.protocol.request.HomeWorkDetailRequest;
import com.bratetec.protocol.request.SimpleListRequest;
import com.bratetec.protocol.response.HomeworkDetailResponse;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.tools.Constants;
import com.bratetec.tools.FragmentUtils;
import com.bratetec.tools.ViewUtil;
import com.bratetec.ui.common.SimpleListFragment;

public class HomeworkDetailFragment extends SimpleListFragment<AnswerInfo> {

    private String mHomeworkId;
    private String mStudentId;
    private String mStudent;

    private TextView mRemarkBtn;
    private TextView mScore;
    private TextView mComment;
    private ViewGroup mCommentLayout;
    private ViewGroup mProfileLayout;
    private TextView mStatus;
    private TextView mProfile;
    private TextView mContent;
    private TextView mDeadline;
    /**
     * Set only in the not-finished branch of updateHeader and forwarded to the remark screen. It
     * stays false until the first response arrives.
     */
    private boolean mUncommitted;
    private ProgressBar homedetail_loading;

    private AudioPlayer mPlayer;
    /**
     * Not used here except to be forwarded unchanged to the remark screen.
     */
    private boolean mIsFromReaction;

    @Override
    protected void onInitData(Bundle bundle) {
        super.onInitData(bundle);
        // These keys must match the ones the launching screen puts in the bundle. A missing string
        // key gives null.
        mHomeworkId = bundle.getString("homework");
        mStudentId = bundle.getString("student");
        mStudent = bundle.getString("studentName");
        mIsFromReaction = bundle.getBoolean("PARAM_FROM_REACTION");
    }

    @Override
    protected void onInitAdapter() {
        // The player is created here so the adapter and releasePlayer act on the same instance.
        mPlayer = new AudioPlayer();
        mAdapter = new HomeworkDetailAdapter(this, mPlayer);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_homework_detail;
    }

    @Override
    protected void onInitView(View view) {
        // The action bar shows the student's name from the bundle.
        mActionbar.setTitle(mStudent);
        mRemarkBtn = (TextView) view.findViewById(R.id.remark);
        homedetail_loading = (ProgressBar) view.findViewById(R.id.homedetail_loading);
        mRemarkBtn.setOnClickListener(this);
    }

    @Override
    protected int getHeaderResource() {
        return R.layout.header_homework_detail;
    }

    @Override
    protected void onInitHeader(View view) {
        mScore = (TextView) view.findViewById(R.id.score);
        mComment = (TextView) view.findViewById(R.id.comment);
        mCommentLayout = (ViewGroup) view.findViewById(R.id.supplement_layout);
        mProfileLayout = (ViewGroup) view.findViewById(R.id.profile_layout);
        mStatus = (TextView) view.findViewById(R.id.status);
        mProfile = (TextView) view.findViewById(R.id.profile);
        mContent = (TextView) view.findViewById(R.id.content);
        mDeadline = (TextView) view.findViewById(R.id.deadline);
    }

    /**
     * Runs on each response. A finished homework shows its score and remark and hides the remark
     * button. Any other status clears both and shows the button.
     */
    private void updateHeader(HomeworkInfo info) {
        homedetail_loading.setVisibility(View.GONE);
        mProfileLayout.setVisibility(View.VISIBLE);
        if (info.getStatus() == Constants.HomeworkStatus.Finished.getValue()) {
            mRemarkBtn.setVisibility(View.GONE);
            mCommentLayout.setVisibility(View.VISIBLE);
            // fromValue maps the numeric score to an enum entry, which supplies both the label and
            // the icon drawn to the left of it.
            Constants.HomeworkScore score = Constants.HomeworkScore.fromValue(info.getScore());
            mScore.setText(score.getText());
            mScore.setCompoundDrawablesWithIntrinsicBounds(score.getIconRes(), 0, 0, 0);
            mScore.setCompoundDrawablePadding(ViewUtil.getDimenPx(R.dimen.normal_tiny_margin));
            mComment.setText(info.getRemark());
        } else {
            // The texts are cleared because header views persist between responses, so a refetch
            // must not leave an earlier score visible.
            mScore.setText("");
            mComment.setText("");
            mCommentLayout.setVisibility(View.GONE);
            mRemarkBtn.setVisibility(View.VISIBLE);
            // A finished status skips this assignment, so the flag keeps whatever value the
            // previous response left.
            mUncommitted = info.getStatus() == Constants.HomeworkStatus.Uncommitted.getValue();
        }
        // The date is joined to the subject with no separator, followed by two spaces, the
        // teacher's name and the teacher suffix string.
        mProfile.setText(info.getDate() + info.getSubject() + "  " + info.getTeacher() + AppContext.getString(R.string.teacher));
        mStatus.setText(info.getStatusDesc());
        mStatus.setTextColor(info.getStatusColor());
        mContent.setText(info.getContent());
        mDeadline.setText(AppContext.getString(R.string.deadline, info.getDeadline()));
    }

    @Override
    protected SimpleListRequest makeRequest(AbstractStreamingCallbacks<ListResponse<AnswerInfo>> callbacks) {
        return new HomeWorkDetailRequest(getLoaderManager(), mRequestLoaderId, callbacks);
    }

    /**
     * The request is cast to the type built in makeRequest. This method also runs directly after a
     * successful remark to reload the data.
     */
    @Override
    protected void performRequest() {
        ((HomeWorkDetailRequest) mSimpleRequest).perform(mHomeworkId, mStudentId);
    }

    @Override
    protected void onResponseExtra(ListResponse data) {
        // The cast assumes the detail request always answers with a HomeworkDetailResponse.
        HomeworkDetailResponse response = (HomeworkDetailResponse) data;
        updateHeader(response.getHomework());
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
            case R.id.remark:
                remark();
                break;
        }
    }

    private void remark() {
        Bundle bundle = new Bundle();
        bundle.putString("homework", mHomeworkId);
        bundle.putBoolean("uncommit", mUncommitted);
        bundle.putBoolean("PARAM_FROM_REACTION", mIsFromReaction);
        FragmentUtils.navigateToNormalActivityForResult(this, new HomeworkRemarkFragment(), bundle, Constants.REQUEST_CODE_HOMEWORK_REMARK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Constants.REQUEST_CODE_HOMEWORK_REMARK:
                if (resultCode == Activity.RESULT_OK) {
                    // Only an OK result reloads the data. A cancelled remark screen leaves the
                    // current data in place.
                    performRequest();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Exceptions from release are caught and printed, so onDestroy still completes if the player
     * fails to release.
     */
    public void releasePlayer() {
        try {
            if (mPlayer != null) {
                mPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
