/*
 * Shows a read-only preview of a lesson reaction and lets the user share it or go to the message
 * screen. The lesson id from the arguments drives the two requests that fetchData starts. The
 * reaction detail fills the screen through updateUI. The share info is only stored until the share
 * button in the action bar is tapped. updateUI writes the lesson fields and status, then shows
 * each optional section only when the reaction has data for it, refilling three section adapters
 * from the reaction's lists. Whether the lesson status equals Finished sets both the message
 * button's label and the arguments passed on.
 */
package com.bratetec.ui.reaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ResponseMessage;
import com.bratetec.protocol.model.LessonInfo;
import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.protocol.model.ShareInfo;
import com.bratetec.protocol.request.ReactionDetailRequest;
import com.bratetec.protocol.request.ShareUrlRequest;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.tools.Constants;
import com.bratetec.tools.SaveReport;
import com.bratetec.tools.ViewUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.course.HomeworkPreAdapter;
import com.bratetec.ui.course.HomeworkStatusAdapter;
import com.bratetec.ui.course.ReactionStatusAdapter;
import com.bratetec.ui.widget.dialog.WechatDialogBuilder;

public class ReactionPreviewFragment extends BaseFragment {

    private String mLessonId;
    private ViewGroup mSeparatorProfile;
    private TextView mStatusText;
    private ViewGroup mSeparatorResult;
    private TextView mCourseTime;
    private TextView mCourseLocation;
    private TextView mCourseTeacher;
    private TextView mCourseStudent;
    private TextView mCourseProcedure;
    private TextView mParentCooperation;
    private TextView mCourseSupplement;
    private ViewGroup mLastHomeworkLayout;
    private ViewGroup mCourseReactionLayout;
    private ViewGroup mCourseHomeworkLayout;
    private TextView mSendMessageBtn;
    private ReactionDetail mReaction;
    private ShareInfo mShareInfo;
    private HomeworkPreAdapter mLastHomeworkAdapter;
    private ReactionStatusAdapter mCourseReactionAdapter;
    private HomeworkStatusAdapter mCourseHomeworkAdapter;
    private ViewGroup mPreHomeworkContainer;
    private ViewGroup mCourseReactionContainer;
    private ViewGroup mCourseHomeworkContainer;
    private ViewGroup mCourseSupplementContainer;
    private ViewGroup mCourseProcedureContainer;
    private ViewGroup mCooperationContainer;

    @Override
    protected void onInitData(Bundle arguments) {
        mLessonId = arguments.getString("lesson");
        fetchConstant();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_reaction_preview;
    }

    @Override
    protected void onInitView(View view) {
        mActionbar.setTitle(R.string.mentor_reaction);
        mActionbar.setRightImage(R.drawable.share);
        // The action bar's right button shares the fragment listener; onClick routes its id,
        // right_layout, to the share dialog.
        mActionbar.setRightOnClickListener(this);
        mSeparatorProfile = (ViewGroup) view.findViewById(R.id.separator_course_profile);
        ((TextView) mSeparatorProfile.findViewById(R.id.separator_text)).setText(R.string.course_profile);
        mStatusText = (TextView) mSeparatorProfile.findViewById(R.id.separator_status);
        mSeparatorResult = (ViewGroup) view.findViewById(R.id.separator_course_result);
        ((TextView) mSeparatorResult.findViewById(R.id.separator_text)).setText(R.string.course_result);
        mCourseTime = (TextView) view.findViewById(R.id.time);
        mCourseLocation = (TextView) view.findViewById(R.id.location);
        mCourseTeacher = (TextView) view.findViewById(R.id.teacher);
        mCourseStudent = (TextView) view.findViewById(R.id.student);
        mCourseProcedure = (TextView) view.findViewById(R.id.behavior);
        mParentCooperation = (TextView) view.findViewById(R.id.cooperation);
        mCourseSupplement = (TextView) view.findViewById(R.id.supplement);
        mLastHomeworkLayout = (ViewGroup) view.findViewById(R.id.last_homework_layout);
        mCourseReactionLayout = (ViewGroup) view.findViewById(R.id.course_reaction_layout);
        mCourseHomeworkLayout = (ViewGroup) view.findViewById(R.id.course_homework_layout);
        // Each section adapter is built on the layout that it fills.
        mLastHomeworkAdapter = new HomeworkPreAdapter(mLastHomeworkLayout);
        mCourseReactionAdapter = new ReactionStatusAdapter(mCourseReactionLayout);
        mCourseHomeworkAdapter = new HomeworkStatusAdapter(mCourseHomeworkLayout);
        mSendMessageBtn = (TextView) view.findViewById(R.id.send_preview_message);
        mSendMessageBtn.setOnClickListener(this);
        mPreHomeworkContainer = (ViewGroup) view.findViewById(R.id.pre_homework_container);
        mCourseReactionContainer = (ViewGroup) view.findViewById(R.id.course_reaction_container);
        mCourseHomeworkContainer = (ViewGroup) view.findViewById(R.id.course_homework_container);
        mCourseProcedureContainer = (ViewGroup) view.findViewById(R.id.course_procedure_container);
        mCooperationContainer = (ViewGroup) view.findViewById(R.id.cooperation_container);
        mCourseSupplementContainer = (ViewGroup) view.findViewById(R.id.course_supplement_container);
    }

    private void updateUI(){
        if(mReaction != null && mReaction.getLesson() != null) {
            LessonInfo lessonInfo = mReaction.getLesson();
            // statusFromValue maps the lesson's status value to the text, color and icon shown in
            // the profile separator.
            Constants.ReactionStatus status = Constants.ReactionStatus.statusFromValue(lessonInfo.getStatus());
            mStatusText.setText(status.getText());
            mStatusText.setTextColor(status.getColor());
            mStatusText.setCompoundDrawablesWithIntrinsicBounds(status.getIconRes(), 0, 0, 0);
            mStatusText.setCompoundDrawablePadding(ViewUtil.getDimenPx(R.dimen.normal_tiny_margin));
            mCourseTime.setText(lessonInfo.getDate() + " " + lessonInfo.getTime());
            mCourseLocation.setText(lessonInfo.getLocation());
            mCourseTeacher.setText(lessonInfo.getTeacher());
            mCourseStudent.setText(lessonInfo.getStudent());
            // Each optional section is made visible only when the reaction has that data. Nothing
            // here hides a section again, so a later update without the data leaves it visible.
            if(mReaction.isProcedureFull()) {
                mCourseProcedure.setText(Constants.Behavior.fromValue(mReaction.getBehavior()));
                mCourseProcedureContainer.setVisibility(View.VISIBLE);
            }
            if(mReaction.isCooperateFull()) {
                mParentCooperation.setText(getCooperation());
                mCooperationContainer.setVisibility(View.VISIBLE);
            }
            if(mReaction.hasRemark()) {
                mCourseSupplement.setText(mReaction.getRemark());
                mCourseSupplementContainer.setVisibility(View.VISIBLE);
            }
            // Clearing before refilling keeps a repeated fetch from adding the same entries twice.
            // The notify calls run even when nothing was added, so lists that were cleared redraw
            // empty.
            mLastHomeworkAdapter.clearItem();
            mCourseReactionAdapter.clearItem();
            mCourseHomeworkAdapter.clearItem();
            if(mReaction.hasPreHomework()){
                mLastHomeworkAdapter.addItem(mReaction.getPreHomework());
                mPreHomeworkContainer.setVisibility(View.VISIBLE);
            }
            if(mReaction.hasTips()){
                mCourseReactionAdapter.addItem(mReaction.getTips());
                mCourseReactionContainer.setVisibility(View.VISIBLE);
            }
            if(mReaction.hasHomework()){
                mCourseHomeworkAdapter.addItem(mReaction.getHomeworks());
                mCourseHomeworkContainer.setVisibility(View.VISIBLE);
            }
            mLastHomeworkAdapter.notifyDataSetChanged();
            mCourseReactionAdapter.notifyDataSetChanged();
            mCourseHomeworkAdapter.notifyDataSetChanged();

            // A Finished lesson labels the button view_msg; any other status labels it send_msg.
            mSendMessageBtn.setText(mReaction.getLesson().getStatus() == Constants.ReactionStatus.Finished.getValue() ?
                    R.string.view_msg : R.string.send_msg);
        }
    }

    /**
     * Returns null unless cooperation is full. With an empty value list, only the co-remark is
     * used. Otherwise each value's text is followed by the full-width comma, and then the remark
     * is appended. For example, values mapping to A and B give "A，B" with no remark, or "A，B，R"
     * with remark R.
     */
    private CharSequence getCooperation(){
        CharSequence cooperation = null;
        if (mReaction != null && mReaction.isCooperateFull()) {
            StringBuilder cooperationsb = new StringBuilder();
            if (CollectionUtil.isEmpty(mReaction.getCooperate())) {
                cooperationsb.append(mReaction.getCoRemark());
            } else {
                for (int value : mReaction.getCooperate()) {
                    cooperationsb.append(Constants.Cooperate.fromValue(value)).append("，");
                }
                if (TextUtils.isEmpty(mReaction.getCoRemark())) {
                    // The list is non-empty here, so a trailing separator exists to remove.
                    cooperationsb.deleteCharAt(cooperationsb.length() - 1);
                } else {
                    cooperationsb.append(mReaction.getCoRemark());
                }
            }
            cooperation = cooperationsb;
        }
        return cooperation;
    }

    @Override
    protected void fetchData() {
        fetchReaction();
        // The two requests run independently, and either may finish first.
        fetchShare();
    }

    private void fetchReaction() {
        ReactionDetailRequest request = new ReactionDetailRequest(getLoaderManager(), mGeneratedLoaderId, new AbstractCallbacks<ReactionDetail>() {
            @Override
            protected void onSuccess(ReactionDetail reaction) {
                if (reaction != null) {
                    mReaction = reaction;
                    updateUI();
                }
            }

            @Override
            protected void onFail(ApiResponse<ReactionDetail> response) {
                SaveReport.failLog("reaction/details", response);
                ResponseMessage.show(response);
            }
        });
        request.perform(mLessonId);
    }

    private void fetchShare() {
        // Uses a fixed loader id, separate from mGeneratedLoaderId used for the detail request, so
        // the two loaders do not replace each other.
        ShareUrlRequest request = new ShareUrlRequest(getLoaderManager(), R.id.share_reaction_request_id, new AbstractCallbacks<ShareInfo>() {
            @Override
            protected void onSuccess(ShareInfo shareInfo) {
                // Only stored here. While it is null, the share dialog will not open.
                mShareInfo = shareInfo;
            }

            @Override
            protected void onFail(ApiResponse<ShareInfo> response) {
                ResponseMessage.show(response);
            }
        });
        request.perform(mLessonId);
    }

    @Override
    protected boolean isNeedFetch() {
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.right_layout:
                showShareDialog();
                break;
            case R.id.send_preview_message:
                navigateToSendMessage();
                break;
        }
    }

    private void showShareDialog(){
        // A tap before both share info and reaction have loaded does nothing.
        if(mShareInfo != null && mReaction != null) {
            WechatDialogBuilder builder = new WechatDialogBuilder(getActivity(), mShareInfo, mReaction, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });
            builder.create().show();
        }
    }

    private void navigateToSendMessage() {
        if (mReaction != null) {
            Bundle args = new Bundle();
            args.putString("lesson", mLessonId);
            // Only a Finished lesson adds type 2 to the arguments; for any other status the key is
            // absent.
            if(mReaction.getLesson().getStatus() == Constants.ReactionStatus.Finished.getValue()) {
                args.putInt("type", 2);
            }
            ReactionHelper.navigateToReactionActivity(getActivity(), new SendMessageFragment(), args);
        }
    }

}
