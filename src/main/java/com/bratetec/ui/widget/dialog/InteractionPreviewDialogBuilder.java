/*
 * Shows a read-only preview of one lesson reaction in a dialog hosted by a fragment's activity.
 * The constructor inflates the layout, initView() resolves every view and binds the section
 * adapters, and updateUI() fills them from the ReactionDetail. Because updateUI() uses the fields
 * that initView() sets, initView() must run first. Each section is revealed only when the reaction
 * reports data for it. Tapping the content area dismisses the dialog, and create() sizes the root
 * to thirteen fourteenths of the screen width.
 */
package com.bratetec.ui.widget.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.primary.BaseDialog;
import com.bratetec.protocol.model.LessonInfo;
import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.tools.Constants;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.course.HomeworkPreAdapter;
import com.bratetec.ui.course.HomeworkStatusAdapter;
import com.bratetec.ui.course.NextTipPreviewAdapter;
import com.bratetec.ui.course.ReactionStatusAdapter;
import com.bratetec.ui.interaction.InteractionImagesAdapter;

public class InteractionPreviewDialogBuilder {

    private final BaseDialog mDialog;

    private ViewGroup mRoot;
    private ViewGroup mContentLayout;
    private ViewGroup mSeparatorProfile;
    private ViewGroup mSeparatorResult;

    private ViewGroup mCourseReactionContainer;
    private ViewGroup mCourseProcedureContainer;
    private ViewGroup mCooperationContainer;

    private ReactionStatusAdapter mCourseReactionAdapter;
    private ViewGroup mPreHomeworkContainer;
    private HomeworkPreAdapter mLastHomeworkAdapter;
    private ViewGroup mNextTipsContainer;
    private NextTipPreviewAdapter mNextTipsAdapter;
    private ViewGroup mCourseHomeworkContainer;
    private HomeworkStatusAdapter mCourseHomeworkAdapter;
    private ViewGroup mCourseSupplementContainer;
    private ViewGroup mCourseImagesContainer;
    private InteractionImagesAdapter mCourseImagesAdapter;
    private View mSeparatorBottom;

    /**
     * Source of all section content; only updateUI() and getCooperation() read it.
     */
    private ReactionDetail mReaction;

    /**
     * Supplies the activity for the dialog, the format strings and the host for the image adapter.
     */
    private BaseFragment mFragment;

    private TextView mTvCourseContentTip;
    private TextView mCourseStudent;
    private TextView mParentCooperation;
    private TextView mCourseAcceptance;
    private TextView mCourseBehavior;
    private TextView mCourseSubject;
    private TextView mCourseLocation;
    private TextView mCourseTime;
    private TextView mCourseSupplement;
    private ViewGroup mCourseAcceptanceLayout;
    private TextView mStatusText;

    /**
     * fragment.getActivity() must be non-null because it is the dialog context and the inflater
     * source. A null reaction is accepted and leaves the layout unfilled.
     */
    public InteractionPreviewDialogBuilder(BaseFragment fragment, ReactionDetail reaction) {
        mFragment = fragment;

        mDialog = new BaseDialog(fragment.getActivity(), getStyleResource());

        View layoutView = LayoutInflater.from(fragment.getActivity()).inflate(getLayoutResource(), null);
        mDialog.setContentView(layoutView);

        mReaction = reaction;

        initView();
        updateUI();
    }

    private void initView() {
        mRoot = (ViewGroup) mDialog.findViewById(R.id.page_root);
        mContentLayout = (ViewGroup) mDialog.findViewById(R.id.content_layout);
        // Tapping the content area closes the preview.
        mContentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        // Looked up inside each separator group because both use the id separator_text; a
        // dialog-wide search would return only the first match.
        mSeparatorProfile = (ViewGroup) mDialog.findViewById(R.id.separator_course_profile);
        ((TextView) mSeparatorProfile.findViewById(R.id.separator_text))
                .setText(R.string.course_profile);

        mStatusText = (TextView) mSeparatorProfile.findViewById(R.id.separator_status);

        mSeparatorResult = (ViewGroup) mDialog.findViewById(R.id.separator_course_result);
        ((TextView) mSeparatorResult.findViewById(R.id.separator_text))
                .setText(R.string.course_result);

        mCourseTime = (TextView) mDialog.findViewById(R.id.time);
        mCourseLocation = (TextView) mDialog.findViewById(R.id.location);
        mCourseSubject = (TextView) mDialog.findViewById(R.id.subject);
        mCourseStudent = (TextView) mDialog.findViewById(R.id.student);

        mCourseBehavior = (TextView) mDialog.findViewById(R.id.behavior);
        mCourseAcceptanceLayout = (ViewGroup) mDialog.findViewById(R.id.acceptance_layout);
        mCourseAcceptance = (TextView) mDialog.findViewById(R.id.acceptance);

        mParentCooperation = (TextView) mDialog.findViewById(R.id.cooperation);

        mCourseSupplement = (TextView) mDialog.findViewById(R.id.supplement);

        ViewGroup llParent = (ViewGroup) mDialog.findViewById(R.id.last_homework_layout);//上次课后作业
        ViewGroup lyReaction = (ViewGroup) mDialog.findViewById(R.id.course_reaction_layout);//课程反应
        ViewGroup lyNextTips = (ViewGroup) mDialog.findViewById(R.id.next_tips_layout);//下次课堂提示
        ViewGroup lyHomework = (ViewGroup) mDialog.findViewById(R.id.course_homework_layout);//课后作业
        ViewGroup lyImage = (ViewGroup) mDialog.findViewById(R.id.course_images_layout);//课堂表现图片
        // Each adapter is handed the layout it fills. The containers found below are the outer
        // blocks whose visibility updateUI() toggles.
        mLastHomeworkAdapter = new HomeworkPreAdapter(llParent);//上次课后作业
        mCourseReactionAdapter = new ReactionStatusAdapter(lyReaction);//课程反应
        mNextTipsAdapter = new NextTipPreviewAdapter(lyNextTips);//下次课堂提示
        mCourseHomeworkAdapter = new HomeworkStatusAdapter(lyHomework);//课后作业
        mCourseImagesAdapter = new InteractionImagesAdapter(lyImage, mFragment);//课堂表现图片

        mPreHomeworkContainer = (ViewGroup) mDialog.findViewById(R.id.pre_homework_container);//上次课堂作业容器
        mCourseReactionContainer = (ViewGroup) mDialog.findViewById(R.id.course_reaction_container);//课程反应容器
        // The reaction count label lives inside the reaction container and is updated even while
        // the container stays hidden.
        mTvCourseContentTip = (TextView) mCourseReactionContainer.findViewById(R.id.label);
        mNextTipsContainer = (ViewGroup) mDialog.findViewById(R.id.next_tips_container);//下次课堂提示容器
        mCourseHomeworkContainer = (ViewGroup) mDialog.findViewById(R.id.course_homework_container);//课后作业容器
        mCourseProcedureContainer = (ViewGroup) mDialog.findViewById(R.id.course_procedure_container);//课程过程容器
        mCooperationContainer = (ViewGroup) mDialog.findViewById(R.id.cooperation_container);//家长配合容器
        mCourseSupplementContainer = (ViewGroup) mDialog.findViewById(R.id.course_supplement_container);// 课程补充容器
        mCourseImagesContainer = (ViewGroup) mDialog.findViewById(R.id.course_images_container); // 课堂表现图片容器

        mSeparatorBottom = mDialog.findViewById(R.id.separator_bottom);

    }

    /**
     * Returns early without a reaction or lesson, leaving every section at its layout default.
     * Otherwise it fills the lesson header and then checks each section in turn. A passing check
     * sets the section's content and shows its container, while only the acceptance and image
     * sections are hidden explicitly when their check fails.
     */
    private void updateUI() {
        if(mReaction == null || mReaction.getLesson() ==null) {
            return;
        }

        LessonInfo lesson = mReaction.getLesson();

        // Date and time are joined by one space, and the subject is followed by the teacher in
        // full-width parentheses.
        mCourseTime.setText(lesson.getDate() + " " + lesson.getTime());
        mCourseLocation.setText(lesson.getLocation());
        mCourseSubject.setText(lesson.getSubject() + " （" + lesson.getTeacher() + "）");
        mCourseStudent.setText(lesson.getStudent());

        int typecount = 0;

        if (mReaction.isBehaviorFull()) {
            typecount++;
            mCourseBehavior.setText(AppContext.getString(R.string.behavior_formatter,
                    Constants.Behavior.fromValue(mReaction.getBehavior())));
            mCourseBehavior.setVisibility(View.VISIBLE);
            // Behavior and acceptance share the procedure container, so either one alone is enough
            // to show it.
            mCourseProcedureContainer.setVisibility(View.VISIBLE);
        }

        if (mReaction.isAcceptanceFull()) {
            typecount++;
            Constants.Acceptance mReactionAcceptance = Constants.Acceptance.fromValue(mReaction.getAcceptance());
            mCourseAcceptance.setText(mReactionAcceptance.getText());
            mCourseAcceptance.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    mReactionAcceptance.getIconRes(), 0);
            mCourseAcceptance.setVisibility(View.VISIBLE);
            mCourseAcceptanceLayout.setVisibility(View.VISIBLE);
            mCourseProcedureContainer.setVisibility(View.VISIBLE);
        } else {
            mCourseAcceptance.setVisibility(View.GONE);
            mCourseAcceptanceLayout.setVisibility(View.GONE);
        }

        if (mReaction.isCooperateFull()) {
            typecount++;
            // Reached only when isCooperateFull() holds, so getCooperation() returns text here
            // rather than its null branch.
            mParentCooperation.setText(getCooperation());
            mCooperationContainer.setVisibility(View.VISIBLE);
        }

        if (mReaction.hasRemark()) {
            typecount++;
            mCourseSupplement.setText(mReaction.getRemark());
            mCourseSupplementContainer.setVisibility(View.VISIBLE);
        }

        // Emptied before adding so each fill starts from no items.
        mLastHomeworkAdapter.clearItem();
        mCourseReactionAdapter.clearItem();
        mNextTipsAdapter.clearItem();
        mNextTipsAdapter.clearItem();
        mCourseHomeworkAdapter.clearItem();

        if (mReaction.hasPreHomework()) {
            typecount++;
            mLastHomeworkAdapter.addItem(mReaction.getPreHomework());
            mPreHomeworkContainer.setVisibility(View.VISIBLE);
        }

        if (mReaction.hasTips()) {
            typecount++;
            mCourseReactionAdapter.addItem(mReaction.getTips());
            mCourseReactionContainer.setVisibility(View.VISIBLE);
            // The count is read only after a null check on the tips list itself.
            if (mReaction.getTips() != null) {
                mTvCourseContentTip.setText(String.format(mFragment.getString(R.string.course_reaction), mReaction.getTips().size() + ""));
            }
        } else {
            // Without tips, the label still shows a count of "0".
            mTvCourseContentTip.setText(String.format(mFragment.getString(R.string.course_reaction), "0"));
        }

        if (mReaction.hasNextTips()) {
            typecount++;
            mNextTipsAdapter.addItem(mReaction.getNexttips());
            mNextTipsContainer.setVisibility(View.VISIBLE);
        }

        if (mReaction.hasHomework()) {
            typecount++;
            mCourseHomeworkAdapter.addItem(mReaction.getHomeworks());
            mCourseHomeworkContainer.setVisibility(View.VISIBLE);
        }

        if (mReaction.hasImages()) {
            typecount++;
            mCourseImagesAdapter.addItem(mReaction.getCourseImages());
            mCourseImagesContainer.setVisibility(View.VISIBLE);
        } else {
            mCourseImagesContainer.setVisibility(View.GONE);
        }

        // The views refresh once, after all sections are filled.
        mLastHomeworkAdapter.notifyDataSetChanged();
        mCourseReactionAdapter.notifyDataSetChanged();
        mNextTipsAdapter.notifyDataSetChanged();
        mCourseHomeworkAdapter.notifyDataSetChanged();
        mCourseImagesAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the cooperation line. With no cooperate codes it is just the remark. Otherwise each
     * code's Constants.Cooperate text is followed by a full-width comma, and the last comma is
     * dropped when the remark is empty or kept before the remark. For codes mapping to A and B, an
     * empty remark gives "A，B" and remark R gives "A，B，R". Returns null when cooperation is not
     * full.
     */
    private CharSequence getCooperation() {
        if (mReaction != null && mReaction.isCooperateFull()) {
            StringBuilder sb = new StringBuilder();

            if (CollectionUtil.isEmpty(mReaction.getCooperate())) {
                sb.append(mReaction.getCoRemark());
            } else {
                for (int cooperation : mReaction.getCooperate()) {
                    sb.append(Constants.Cooperate.fromValue(cooperation)).append("，");
                }

                if (TextUtils.isEmpty(mReaction.getCoRemark())) {
                    sb.deleteCharAt(sb.length() - 1);
                } else {
                    sb.append(mReaction.getCoRemark());
                }
            }

            return sb;
        }

        return null;
    }

    protected int getStyleResource() {
        return R.style.dialogBuilder;
    }

    protected int getLayoutResource() {
        return R.layout.dialog_interaction_preview;
    }

    public BaseDialog create() {
        // Multiplying before dividing keeps the integer result usable: 1080 * 13 / 14 = 1002,
        // whereas computing 13 / 14 first gives 0.
        mRoot.getLayoutParams().width = AppContext.getScreenWidth() * 13 / 14;
        mRoot.requestLayout();

        return mDialog;
    }

    public void dismiss() {
        mDialog.dismiss();
    }


}
