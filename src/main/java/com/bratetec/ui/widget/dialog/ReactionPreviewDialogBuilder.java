/*
 * Builds a dialog that previews one ReactionDetail without editing: the lesson's time, location,
 * teacher and student, then each of the behaviour, parent cooperation, remark, previous homework,
 * tips and homework sections that the reaction has data for. The constructor inflates the layout
 * into a BaseDialog, binds the views in initView and fills them once in updateUI, so the content
 * is fixed when the object is built. Callers then call create, which sizes the root to the screen
 * before returning the dialog. Tapping the content area dismisses it.
 */
package com.bratetec.ui.widget.dialog;

import android.content.Context;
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
import com.bratetec.ui.course.HomeworkPreAdapter;
import com.bratetec.ui.course.HomeworkStatusAdapter;
import com.bratetec.ui.course.ReactionStatusAdapter;

/**
 * Each instance owns one dialog and one reaction, and there is no setter for the reaction, so
 * showing a different reaction needs a new instance.
 */
public class ReactionPreviewDialogBuilder {
    private final BaseDialog mDialog;

    private ReactionDetail mReaction;

    /*===============================================================================
     *
     *  Dialog View
     *
     *===============================================================================
     */

    private ViewGroup mRoot;
    private ViewGroup mContentLayout;

    private TextView mStatusText;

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

    private ViewGroup mSeparatorProfile;
    private ViewGroup mSeparatorResult;
    private View mSeparatorBottom;

    private HomeworkPreAdapter mLastHomeworkAdapter;
    private ReactionStatusAdapter mCourseReactionAdapter;
    private HomeworkStatusAdapter mCourseHomeworkAdapter;

    private ViewGroup mPreHomeworkContainer;
    private ViewGroup mCourseReactionContainer;
    private ViewGroup mCourseHomeworkContainer;
    private ViewGroup mCourseProcedureContainer;
    private ViewGroup mCooperationContainer;
    private ViewGroup mCourseSupplementContainer;

    /**
     * initView must run before updateUI, because updateUI writes to the fields that initView looks
     * up. The style and layout hooks are called here, before any subclass constructor body runs,
     * so an override must not depend on subclass fields.
     */
    public ReactionPreviewDialogBuilder(Context context, ReactionDetail reaction) {
        mDialog = new BaseDialog(context, getStyleResource());
        View panel = LayoutInflater.from(context).inflate(getLayoutResource(), null);
        mDialog.setContentView(panel);
        mReaction = reaction;

        initView();
        updateUI();
    }

    private void initView() {
        mRoot = (ViewGroup) mDialog.findViewById(R.id.page_root);
        mContentLayout = (ViewGroup) mDialog.findViewById(R.id.content_layout);
        // A tap anywhere on the content area closes the preview.
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        // Both separators reuse the same child ids, so each title is found inside its own
        // separator by separator_text and set separately.
        mSeparatorProfile = (ViewGroup) mDialog.findViewById(R.id.separator_course_profile);
        ((TextView)mSeparatorProfile.findViewById(R.id.separator_text))
                .setText(R.string.course_profile);
        mStatusText = (TextView) mSeparatorProfile.findViewById(R.id.separator_status);

        mSeparatorResult = (ViewGroup) mDialog.findViewById(R.id.separator_course_result);
        ((TextView)mSeparatorResult.findViewById(R.id.separator_text))
                .setText(R.string.course_result);

        mCourseTime = (TextView) mDialog.findViewById(R.id.time);
        mCourseLocation = (TextView) mDialog.findViewById(R.id.location);
        mCourseTeacher = (TextView) mDialog.findViewById(R.id.teacher);
        mCourseStudent = (TextView) mDialog.findViewById(R.id.student);

        mCourseProcedure = (TextView) mDialog.findViewById(R.id.behavior);
        mParentCooperation = (TextView) mDialog.findViewById(R.id.cooperation);
        mCourseSupplement = (TextView) mDialog.findViewById(R.id.supplement);

        mLastHomeworkLayout = (ViewGroup)mDialog.findViewById(R.id.last_homework_layout);
        mCourseReactionLayout = (ViewGroup)mDialog.findViewById(R.id.course_reaction_layout);
        mCourseHomeworkLayout = (ViewGroup)mDialog.findViewById(R.id.course_homework_layout);

        // Each adapter is bound to its own layout and renders the items that updateUI adds.
        mLastHomeworkAdapter = new HomeworkPreAdapter(mLastHomeworkLayout);
        mCourseReactionAdapter = new ReactionStatusAdapter(mCourseReactionLayout);
        mCourseHomeworkAdapter = new HomeworkStatusAdapter(mCourseHomeworkLayout);

        mPreHomeworkContainer = (ViewGroup)mDialog.findViewById(R.id.pre_homework_container);
        mCourseReactionContainer = (ViewGroup)mDialog.findViewById(R.id.course_reaction_container);
        mCourseHomeworkContainer = (ViewGroup)mDialog.findViewById(R.id.course_homework_container);
        mCourseProcedureContainer = (ViewGroup)mDialog.findViewById(R.id.course_procedure_container);
        mCooperationContainer = (ViewGroup)mDialog.findViewById(R.id.cooperation_container);
        mCourseSupplementContainer = (ViewGroup)mDialog.findViewById(R.id.course_supplement_container);

        mSeparatorBottom = mDialog.findViewById(R.id.separator_bottom);
    }

    private void updateUI() {
        // With no reaction or no lesson, every view keeps what the layout declares, including the
        // visibility of the optional sections.
        if ((mReaction == null) || (mReaction.getLesson() == null)) {
            return;
        }
        LessonInfo lesson = mReaction.getLesson();

        // Course Time & Location
        mCourseTime.setText(lesson.getDate() + " "+ lesson.getTime());
        mCourseLocation.setText(lesson.getLocation());
        mCourseTeacher.setText(lesson.getTeacher());
        mCourseStudent.setText(lesson.getStudent());

        // Course Result & Procedure & Homework
        int count = 0;
        // Each optional section is only ever switched to VISIBLE and never hidden here, so a
        // section without data relies on its starting visibility in the layout.
        if (mReaction.isProcedureFull()) {
            count++;
            // The stored behaviour value is turned into display text through Constants.Behavior.
            mCourseProcedure.setText(Constants.Behavior.fromValue(mReaction.getBehavior()));
            mCourseProcedureContainer.setVisibility(View.VISIBLE);
        }
        if (mReaction.isCooperateFull()) {
            count++;
            mParentCooperation.setText(getCooperation());
            mCooperationContainer.setVisibility(View.VISIBLE);
        }
        if (mReaction.hasRemark()) {
            count++;
            mCourseSupplement.setText(mReaction.getRemark());
            mCourseSupplementContainer.setVisibility(View.VISIBLE);
        }

        // Clearing before adding keeps earlier items from showing twice, and each adapter is
        // notified once after all three are filled.
        mLastHomeworkAdapter.clearItem();
        mCourseReactionAdapter.clearItem();
        mCourseHomeworkAdapter.clearItem();

        if (mReaction.hasPreHomework()) {
            count++;
            mLastHomeworkAdapter.addItem(mReaction.getPreHomework());
            mPreHomeworkContainer.setVisibility(View.VISIBLE);
        }
        if (mReaction.hasTips()) {
            count++;
            mCourseReactionAdapter.addItem(mReaction.getTips());
            mCourseReactionContainer.setVisibility(View.VISIBLE);
        }
        if (mReaction.hasHomework()) {
            count++;
            mCourseHomeworkAdapter.addItem(mReaction.getHomeworks());
            mCourseHomeworkContainer.setVisibility(View.VISIBLE);
        }

        mLastHomeworkAdapter.notifyDataSetChanged();
        mCourseReactionAdapter.notifyDataSetChanged();
        mCourseHomeworkAdapter.notifyDataSetChanged();
    }

    /**
     * Joins the mapped cooperation codes with a full-width comma and ends with the free-text
     * remark. Codes mapping to "A" and "B" give "A，B，", which becomes "A，B" with no remark or
     * "A，B，note" with the remark "note". With no codes, only the remark is used. Returns null when
     * the reaction is missing or is not marked cooperate-full.
     */
    private CharSequence getCooperation() {
        if ((mReaction == null) || (!mReaction.isCooperateFull())) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        if (CollectionUtil.isEmpty(mReaction.getCooperate())) {
            builder.append(mReaction.getCoRemark());
        } else {
            for (int coop : mReaction.getCooperate()) {
                builder.append(Constants.Cooperate.fromValue(coop)).append("，");
            }
            if (TextUtils.isEmpty(mReaction.getCoRemark())) {
                // Drops the trailing separator left by the loop when no remark follows it.
                builder.deleteCharAt(builder.length()-1);
            } else {
                builder.append(mReaction.getCoRemark());
            }
        }

        return builder;
    }

    /**
     * Style passed to the BaseDialog constructor. Subclasses may override it, subject to the
     * ordering note on the constructor.
     */
    protected int getStyleResource() {
        return R.style.dialogBuilder;
    }

    protected int getLayoutResource() {
        return R.layout.dialog_reaction_preview;
    }

    /**
     * Sets the root width to 13/14 of the screen width with integer math: 1080 px gives 14040 / 14
     * = 1002 px. It then requests a layout so the new width takes effect, and calling it again
     * just reapplies the same width.
     */
    public BaseDialog create() {
        mRoot.getLayoutParams().width = AppContext.getScreenWidth() * 13 / 14;
        mRoot.requestLayout();
        return mDialog;
    }

    /**
     * Also used by the tap listener on the content area.
     */
    public void dismiss() {
        mDialog.dismiss();
    }
}
