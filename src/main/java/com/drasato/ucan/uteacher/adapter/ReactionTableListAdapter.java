/*
 * Builds a day schedule list for a RecyclerView. Row 0 is a month calendar, row 1 is either a
 * reminder block or an empty placeholder, and each later row is one course from the current
 * RespDayCourse. setData swaps the response and redraws, and getItemCount and getItemViewType both
 * derive the row layout from the same course and message counts. onBindViewHolder maps course rows
 * back to list indices by subtracting the two leading rows. A single calendar holder is created
 * once and kept, so today() and getSelectDate() act on the calendar on screen, and day taps go to
 * the ClickDay listener handed to the calendar's adapter.
 */
package com.drasato.ucan.uteacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.tools.Constants;
import com.bratetec.tools.FragmentUtils;
import com.bratetec.ui.interaction.InteractionOverviewFragment;
import com.bratetec.ui.interaction.InteractionPreviewFragment;
import com.drasato.ucan.uteacher.common.utils.Utils;
import com.drasato.ucan.uteacher.entity.Course;
import com.drasato.ucan.uteacher.entity.RespDayCourse;
import com.drasato.ucan.uteacher.widget.calendar.CalendarView;
import com.drasato.ucan.uteacher.widget.calendar.Day;
import com.drasato.ucan.uteacher.widget.calendar.SlideCalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReactionTableListAdapter extends RecyclerView.Adapter {


    Context ctx;

    /**
     * Starts as an empty response rather than null, and setData never sets it to null, so the
     * counting methods can read it before any data arrives.
     */
    RespDayCourse resp = new RespDayCourse();
    LayoutInflater mLayoutInflater;

    CalendarVH calendarVH;

    /**
     * The ordinals of these constants are the view type ids returned by getItemViewType and
     * matched in onCreateViewHolder.
     */
    public enum ITEM_TYPE {CALENDAR, REMIND, COURSE, EMPTY}

    /**
     * ctx is later cast to Activity when a course row is tapped, so it must be an Activity; the
     * listener is stored here and read later when the calendar holder is built.
     */
    public ReactionTableListAdapter(Context ctx, ClickDay clickDayListener) {
        this.ctx = ctx;
        mLayoutInflater = LayoutInflater.from(ctx);
        this.clickDayListener = clickDayListener;
    }

    /**
     * A null argument keeps the previous response but still refreshes every row.
     */
    public void setData(RespDayCourse resp) {
        if (resp != null)
            this.resp = resp;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // The calendar occupies row 0 whatever the data.
        if (position == 0) {
            return ITEM_TYPE.CALENDAR.ordinal();
        }
        if (resp == null) {
            return ITEM_TYPE.EMPTY.ordinal();
        }
        // All messages are joined into one reminder block, so they count as at most one row; for
        // example 3 courses and 2 messages give an allCount of 4.
        int cCount = Utils.listSize(resp.getCourses());
        int mCount = Utils.isListEmpty(resp.getMessages()) ? 0 : 1;
        // remind + courses
        int allCount = cCount + mCount;
        // With neither courses nor messages, row 1 becomes the empty placeholder, and getItemCount
        // returns 2 in that case so no course row is requested.
        if (allCount == 0) {
            return ITEM_TYPE.EMPTY.ordinal();
        }
        // Row 1 is the reminder block even when there are courses but no messages; dealRemind then
        // shows the no-notice text.
        if (position == 1) {
            return ITEM_TYPE.REMIND.ordinal();
        } else {
            return ITEM_TYPE.COURSE.ordinal();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.CALENDAR.ordinal()) {
            // The calendar holder is created at most once and reused, which keeps its pager and
            // selected month across refreshes and gives today() and getSelectDate() a fixed
            // reference.
            if (calendarVH == null)
                calendarVH = new CalendarVH(mLayoutInflater.inflate(R.layout.item_course_calendar, parent, false));
            return calendarVH;
        } else if (viewType == ITEM_TYPE.REMIND.ordinal()) {
            return new RemindVH(mLayoutInflater.inflate(R.layout.item_course_remind, parent, false));
        } else if (viewType == ITEM_TYPE.COURSE.ordinal()) {
            return new CourseVH(mLayoutInflater.inflate(R.layout.item_course_course, parent, false));
        } else {
            return new EmptyVH(mLayoutInflater.inflate(R.layout.view_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e("tag", "" + position);
        if (holder instanceof CalendarVH) {
            dealCalendar((CalendarVH) holder);
        } else if (holder instanceof RemindVH) {
            dealRemind((RemindVH) holder, position);
        } else if (holder instanceof CourseVH) {
            // Course rows start after the calendar and reminder rows, so list row 2 is course
            // index 0; with 3 courses, rows 2 to 4 map to indices 0 to 2.
            int pos = position - 2;
            dealCourse((CourseVH) holder, pos);
        }
    }


    /**
     * Formats the selected month as a four-digit year and two-digit month; shared by dealCalendar
     * and the pager listener so both write the same label.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM");

    private void dealCalendar(CalendarVH calendar) {
        // Rebinding only refreshes the month label from the calendar's current selection; the
        // pager keeps its own page state.
        calendar.hTvMonth.setText(mDateFormat.format(calendar.hSlideCalendar.getSelectedMonth()));
    }


    private void dealRemind(RemindVH remind, int position) {
        List<String> reminds = this.resp.getMessages();
        // Each message becomes a " · " bullet on its own line, so the text ends with a trailing
        // newline; a list that Utils.isListEmpty reports as empty falls back to the no-notice
        // string.
        StringBuffer sb = new StringBuffer();
        if (!Utils.isListEmpty(reminds)) {
            for (int i = 0; i < reminds.size(); i++) {
                sb.append(" · ").append(reminds.get(i)).append("\n");
            }
        } else {
            sb.append(AppContext.getString(R.string.no_notice));
        }
        remind.hTvRemind.setText(sb.toString());
    }

    private void dealCourse(CourseVH courseVh, int pos) {
        // pos is already offset by the two leading rows, and course rows exist only when the
        // course list has entries, so pos stays within the list.
        final Course course = this.resp.getCourses().get(pos);

        courseVh.hTvTime.setText(course.getTime());
        courseVh.hTvCourseName.setText(course.getCourse());
        courseVh.hTvCourseCode.setText(course.getClazz());
        courseVh.hTvCourseWhat.setText(course.getSubject());
        courseVh.hTvPlace.setText(course.getLocation());
        // Visibility is set in both branches because holders are recycled: a row that hid the
        // student line must show it again when rebound to a course that has a student.
        if (TextUtils.isEmpty(course.getStudent())) {
            courseVh.hTvStudent.setVisibility(View.GONE);
        }else{
            courseVh.hTvStudent.setVisibility(View.VISIBLE);
            courseVh.hTvStudent.setText(String.format(AppContext.getString(R.string.course_student), course.getStudent()));
        }
        if (TextUtils.isEmpty(course.getManager())) {
            courseVh.hTvManager.setVisibility(View.GONE);
        }else{
            courseVh.hTvManager.setVisibility(View.VISIBLE);
            courseVh.hTvManager .setText(String.format(AppContext.getString(R.string.course_mentor), course.getManager()));
        }

        // The bottom tip is reset to hidden first and shown only on the last course, which also
        // hides its divider; with 3 courses only pos 2 gets the tip.
        courseVh.hTvBottomTip.setVisibility(View.GONE);
        if (pos == this.resp.getCourses().size() - 1) {
            courseVh.hViewDivider.setVisibility(View.INVISIBLE);
            courseVh.hTvBottomTip.setVisibility(View.VISIBLE);
        } else {
            courseVh.hViewDivider.setVisibility(View.VISIBLE);
        }
        courseVh.hTvStatus.setVisibility(View.VISIBLE);
        // Status -1 hides the label entirely; setStatus returns early for it and leaves the old
        // text in the hidden view.
        if (course.getStatus() == -1) {

            courseVh.hTvStatus.setVisibility(View.GONE);
        }
        setStatus(courseVh.hTvStatus, course.getStatus());
        // The listener is replaced on each bind and captures this course, so a recycled row opens
        // the course it currently shows.
        courseVh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                bundle.putString("lesson", course.getId());
                bundle.putString("student", course.getStudent());
                bundle.putString("school",course.getSchoolCode());
                // Status 0 opens the overview screen, 40 opens nothing, and any other status, -1
                // included, opens the preview screen with the course id, student and school code
                // in the bundle.
                if (course.getStatus() == 0) {
                    FragmentUtils.navigateToNormalActivity((Activity) ctx, new InteractionOverviewFragment(), bundle);
                } else if ((course.getStatus() != 40)) {
                    FragmentUtils.navigateToNormalActivity((Activity) ctx, new InteractionPreviewFragment(), bundle);
                }
            }
        });
    }


    /**
     * Maps a status to label text, colour and trailing arrow. 40 gets no arrow, 0 gets orange, and
     * 1, 2, 3 or unlisted values get green. Unlisted values also get empty text in the default
     * colour.
     */
    private void setStatus(TextView view, int status) {
        String tips = "";
        // These are the defaults kept when no case matches: the default text colour, empty text
        // and the green arrow.
        int color = AppContext.getColor(R.color.text_deep);
        int draw = R.drawable.img_right_arrow_green;
        switch (status) {
            case 40:
                color = Constants.ReactionStatus.BeforeClass.getColor();
                tips = Constants.ReactionStatus.BeforeClass.getText();
                break;
            case 0:
                color = Constants.ReactionStatus.Pending.getColor();
                tips = Constants.ReactionStatus.Pending.getText();
                draw = R.drawable.img_right_arrow_orange;
                break;
            case 1:
                color = Constants.ReactionStatus.FinishedNeedVerify.getColor();
                tips = Constants.ReactionStatus.FinishedNeedVerify.getText();
                break;
            case 2:
                color = Constants.ReactionStatus.FinishedWithoutMessage.getColor();
                tips = Constants.ReactionStatus.FinishedWithoutMessage.getText();
                break;
            case 3:
                color = Constants.ReactionStatus.Finished.getColor();
                tips = Constants.ReactionStatus.Finished.getText();
                break;
            case -1:
                return;
        }

        view.setTextColor(color);
        view.setText(tips);

        if(status==40||status==-1){
            view.setCompoundDrawables(null,null,null,null);
        }else {
            // setCompoundDrawables expects bounds already set, so the arrow is first sized to its
            // minimum width and height; status 0 gets the orange arrow here, and 1, 2 or 3 the
            // green one.
            Drawable arrowTag = AppContext.getDrawable(draw);
            arrowTag.setBounds(0, 0, arrowTag.getMinimumWidth(), arrowTag.getMinimumHeight());
            view.setCompoundDrawables(null, null, arrowTag, null);
        }


    }


    @Override
    public int getItemCount() {
        // 日历 + 提醒 + 排课数
        if (resp == null) return 2;
        // Mirrors getItemViewType: with any courses or messages, the count is calendar plus
        // reminder plus one row per course, so 3 courses with 2 messages give 5, and messages
        // without courses give 2.
        int cCount = Utils.listSize(resp.getCourses());
        int mCount = Utils.isListEmpty(resp.getMessages()) ? 0 : 1;
        // remind + courses
        int allCount = cCount + mCount;
        return allCount == 0 ? 2 : 2 + cCount;
    }


    /**
     * 日历
     * item_course_calendar
     */
    public class CalendarVH extends RecyclerView.ViewHolder {
        ImageView hIvLeft;
        ImageView hIvRight;

        TextView hTvMonth;
        SlideCalendarView hSlideCalendar;

        /**
         * Inner rather than static because it writes the outer mAdapterTableMonth and reads
         * clickDayListener and mDateFormat; the page listener rewrites the month label whenever
         * the pager selects another page.
         */
        public CalendarVH(View itemView) {
            super(itemView);

            hIvLeft = (ImageView) itemView.findViewById(R.id.itemCourseCalendar_iv_left);
            hIvRight = (ImageView) itemView.findViewById(R.id.itemCourseCalendar_iv_right);
            hTvMonth = (TextView) itemView.findViewById(R.id.itemCourseCalendar_tv_month);
            hSlideCalendar = (SlideCalendarView) itemView.findViewById(R.id.itemCourseCalendar_scv_calendar);

            mAdapterTableMonth = new ReactionTableCalendarAdapter(hSlideCalendar, clickDayListener);

            hSlideCalendar.setPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    hTvMonth.setText(mDateFormat.format(hSlideCalendar.getSelectedMonth()));
                }
            });

            hSlideCalendar.setAdapter(mAdapterTableMonth);

            hIvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    hSlideCalendar.last();
                }
            });

            hIvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    hSlideCalendar.next();
                }
            });
        }
    }


    /**
     * 课次
     * item_course_course
     */
    public static class CourseVH extends RecyclerView.ViewHolder {

        TextView hTvTime;
        TextView hTvStatus;
        TextView hTvCourseName;
        TextView hTvCourseCode;
        TextView hTvCourseWhat;
        TextView hTvPlace;
        TextView hTvManager;
        TextView hTvStudent;
        View hViewDivider;
        TextView hTvBottomTip;

        /**
         * Each view is looked up once here so dealCourse can rebind without repeated lookups; all
         * these ids must exist in item_course_course.
         */
        public CourseVH(View itemView) {
            super(itemView);

            hTvTime = (TextView) itemView.findViewById(R.id.itemCourseCourse_tv_time);
            hTvStatus = (TextView) itemView.findViewById(R.id.itemCourseCourse_tv_status);
            hTvCourseName = (TextView) itemView.findViewById(R.id.itemCourseCourse_tv_courseName);
            hTvCourseCode = (TextView) itemView.findViewById(R.id.itemCourseCourse_tv_courseCode);
            hTvCourseWhat = (TextView) itemView.findViewById(R.id.itemCourseCourse_tv_whatCourse);
            hTvPlace = (TextView) itemView.findViewById(R.id.itemCourseCourse_tv_place);
            hTvManager = (TextView) itemView.findViewById(R.id.itemCourseCourse_tv_manager);
            hTvStudent = (TextView) itemView.findViewById(R.id.itemCourseCourse_tv_student);
            hViewDivider = itemView.findViewById(R.id.itemCourseCourse_view_divider);
            hTvBottomTip = (TextView) itemView.findViewById(R.id.itemCourseCourse_tv_bottomTip);
        }
    }

    /**
     * 提醒
     * item_course_remind
     */
    public static class RemindVH extends RecyclerView.ViewHolder {
        TextView hTvRemind;

        public RemindVH(View itemView) {
            super(itemView);
            hTvRemind = (TextView) itemView.findViewById(R.id.itemCourseRemind_tv_remind);
        }
    }


    /**
     * 空数据
     * view_empty
     */
    public class EmptyVH extends RecyclerView.ViewHolder {
        TextView hTvEmpty;

        public EmptyVH(View itemView) {
            super(itemView);
            hTvEmpty = (TextView) itemView.findViewById(R.id.viewEmpty_tv_empty);
        }
    }

    /**
     * Assigned by the CalendarVH constructor, so it stays null until the calendar row is first
     * created.
     */
    CalendarView.Adapter mAdapterTableMonth;

    /**
     * Stored by the constructor with no setter, and passed into the calendar adapter when the
     * calendar holder is built.
     */
    ClickDay clickDayListener;

    /**
     * Callback for a tapped calendar day, given the tapped view and its Day.
     */
    public interface ClickDay {
        void onClick(View view, Day day);
    }


    /**
     * Does nothing until the calendar row has been created.
     */
    public void today() {
        if (calendarVH != null) {
            calendarVH.hSlideCalendar.today();
        }

    }

    /**
     * @return 当前日历显示的日期
     */
    public Date getSelectDate() {
        // Unlike today(), this has no null check, so the calendar row must have been created
        // before it is called.
        return calendarVH.hSlideCalendar.getSelectedDay();
    }


}
