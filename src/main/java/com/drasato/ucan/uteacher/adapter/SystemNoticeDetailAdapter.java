/*
 * Binds one course per row into the item_course_course layout, fetching views by id through the
 * holder of SimpleRecyclerAdapter instead of a dedicated holder class. Each bind fills the text
 * fields, toggles the optional student and mentor lines, and on the last row shows a bottom tip in
 * place of the divider. setStatus then sets the status label. Unlike the day schedule adapter, the
 * subject line also carries a formatted progress string, and the status arrow is sized from the
 * drawable's own bounds.
 */
package com.drasato.ucan.uteacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.tools.Constants;
import com.drasato.ucan.uteacher.common.base.SimpleRecyclerAdapter;
import com.drasato.ucan.uteacher.entity.Course;

public class SystemNoticeDetailAdapter extends SimpleRecyclerAdapter<Course> {
    public SystemNoticeDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(UniversalHolder holder, Course course, int position) {
        dealCourse(holder, course, position);
    }

    @Override
    public int getLayout() {
        return R.layout.item_course_course;
    }

    private void dealCourse(UniversalHolder holder, final Course course, int position) {
        // Views are fetched through the holder on every bind, and the ids must exist in the layout
        // that getLayout returns.
        TextView hTvTime = (TextView) holder.get(R.id.itemCourseCourse_tv_time);
        TextView hTvStatus = (TextView) holder.get(R.id.itemCourseCourse_tv_status);
        TextView hTvCourseName = (TextView) holder.get(R.id.itemCourseCourse_tv_courseName);
        TextView hTvCourseCode = (TextView) holder.get(R.id.itemCourseCourse_tv_courseCode);
        TextView hTvCourseWhat = (TextView) holder.get(R.id.itemCourseCourse_tv_whatCourse);
        TextView hTvPlace = (TextView) holder.get(R.id.itemCourseCourse_tv_place);
        TextView hTvManager = (TextView) holder.get(R.id.itemCourseCourse_tv_manager);
        TextView hTvStudent = (TextView) holder.get(R.id.itemCourseCourse_tv_student);
        View hViewDivider = holder.get(R.id.itemCourseCourse_view_divider);
        TextView hTvBottomTip = (TextView) holder.get(R.id.itemCourseCourse_tv_bottomTip);

        hTvTime.setText(course.getTime());
        hTvCourseName.setText(course.getCourse());
        hTvCourseCode.setText(course.getClazz());
        // The subject is followed directly by the course_progress string filled with the subject
        // progress value, with no separator added here.
        hTvCourseWhat.setText(course.getSubject() + AppContext.getString(R.string.course_progress, course.getSubjectProceed()));
        hTvPlace.setText(course.getLocation());
        // Both branches set visibility so recycled rows do not keep the previous course's hidden
        // or shown state.
        if (TextUtils.isEmpty(course.getStudent())) {
            hTvStudent.setVisibility(View.GONE);
        } else {
            hTvStudent.setVisibility(View.VISIBLE);
            hTvStudent.setText(String.format(AppContext.getString(R.string.course_student), course.getStudent()));
        }
        if (TextUtils.isEmpty(course.getManager())) {
            hTvManager.setVisibility(View.GONE);
        } else {
            hTvManager.setVisibility(View.VISIBLE);
            hTvManager.setText(String.format(AppContext.getString(R.string.course_mentor), course.getManager()));
        }

        hTvBottomTip.setVisibility(View.GONE);
        // The row at getItemCount() - 1 shows the bottom tip and hides its divider; every other
        // row hides the tip and shows the divider.
        if (position == getItemCount() - 1) {
            hViewDivider.setVisibility(View.INVISIBLE);
            hTvBottomTip.setVisibility(View.VISIBLE);
        } else {
            hViewDivider.setVisibility(View.VISIBLE);
        }
        hTvStatus.setVisibility(View.VISIBLE);
        // -1 hides the label, and setStatus returns before touching its text.
        if (course.getStatus() == -1) {

            hTvStatus.setVisibility(View.GONE);
        }
        setStatus(hTvStatus, course.getStatus());

    }

    /**
     * Before class is the wire code 40 (BeforeClass holds Pending's 0); the others compare against
     * ReactionStatus values. Here BeforeClass gets the orange arrow and the others get green.
     * Unmatched statuses show empty text in the default colour with a green arrow.
     */
    private void setStatus(final TextView v, final int status) {
        String tips = "";
        int color = AppContext.getColor(R.color.text_deep);
        int drawableId = R.drawable.img_right_arrow_green;
        // The checks run in order and stop at the first match, so 40 is taken before any
        // ReactionStatus value is compared.
        if (status == 40) {
            color = Constants.ReactionStatus.BeforeClass.getColor();
            tips = Constants.ReactionStatus.BeforeClass.getText();
            drawableId = R.drawable.img_right_arrow_orange;
        } else if (status == Constants.ReactionStatus.Pending.getValue()) {
            color = Constants.ReactionStatus.Pending.getColor();
            tips = Constants.ReactionStatus.Pending.getText();
        } else if (status == Constants.ReactionStatus.FinishedWithoutMessage.getValue()) {
            color = Constants.ReactionStatus.FinishedWithoutMessage.getColor();
            tips = Constants.ReactionStatus.FinishedWithoutMessage.getText();
        } else if (status == Constants.ReactionStatus.FinishedNeedVerify.getValue()) {
            color = Constants.ReactionStatus.FinishedNeedVerify.getColor();
            tips = Constants.ReactionStatus.FinishedNeedVerify.getText();
        } else if (status == -1) {
            return;
        }
        // Every status except -1 reaches this point and gets an arrow, and
        // setCompoundDrawablesWithIntrinsicBounds sizes it from the drawable itself, so no
        // setBounds call is needed.
        v.setTextColor(color);
        v.setText(tips);
        v.setCompoundDrawablesWithIntrinsicBounds(null, null, AppContext.getDrawable(drawableId), null);
    }
}
