/*
 * Feeds a RecyclerView whose first row is a swipeable month calendar and whose remaining rows show
 * one day's schedule: a reminder row when messages exist, then one row per course, or a single
 * empty-state row when the day has neither. setData swaps in a new day response and redraws the
 * list, while refreshCalendarView writes per-day course counts for a month into the calendar's
 * shared map. Only one CalendarVH is ever created and it is kept in a field, so today,
 * getCalendarAdapter and refreshCalendarView reach the live calendar only after the first row has
 * been created. getCurrentDate reads that holder directly, so it must only be called once the
 * calendar row exists. getItemCount and getItemViewType derive rows from the same course count and
 * reminder flag, so the two must change together.
 */
package com.drasato.ucan.uteacher.adapter;

import android.content.Context;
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
import com.drasato.ucan.uteacher.entity.Course;
import com.drasato.ucan.uteacher.entity.RespDayCourse;
import com.drasato.ucan.uteacher.entity.RespTableCourse;
import com.drasato.ucan.uteacher.widget.calendar.CalendarView;
import com.drasato.ucan.uteacher.widget.calendar.Day;
import com.drasato.ucan.uteacher.widget.calendar.SlideCalendarView;
import com.drasato.ucan.uteacher.widget.calendar.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseTableListAdapter extends RecyclerView.Adapter {
    Context ctx;
    LayoutInflater mLayoutInflater;
    /**
     * Starts as a fresh response so that row counting has an object to read before the first
     * setData.
     */
    RespDayCourse resp = new RespDayCourse();
    /**
     * The single calendar holder; onCreateViewHolder hands it back for every calendar request, and
     * the public calendar methods act through it.
     */
    CalendarVH calendarVH;
    /**
     * Month header format: a four-digit year, a dash and a two-digit month.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM");
    ClickDay clickDayListener;
    /**
     * Assigned by CalendarVH's constructor, so it stays null until the calendar row has been
     * created once.
     */
    CalendarView.Adapter mAdapterTableMonth;
    ViewPager.OnPageChangeListener pageListener;
    SlideCalendarView.RequestCallback mCallback;
    public CourseTableListAdapter(Context ctx, ClickDay listener, ViewPager.OnPageChangeListener pageListener,
                                  SlideCalendarView.RequestCallback mCallback){
        this.ctx = ctx;
        this.mLayoutInflater = LayoutInflater.from(ctx);
        this.clickDayListener = listener;
        this.pageListener = pageListener;
        this.mCallback = mCallback;
    }
    public void setData(RespDayCourse resp){
        // A null response keeps the previous data, but the list is still redrawn.
        if(resp != null){
            this.resp = resp;
        }
        // notifyDataSetChanged can throw IllegalStateException if it is called while the
        // RecyclerView is computing a layout or scrolling; here the exception is printed instead
        // of propagated.
        try{
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public enum ITEM_TYPE{
        CALENDAR, REMIND, COURSE, EMPTY
    }
    public CalendarView.Adapter getCalendarAdapter(){
        return mAdapterTableMonth;
    }
    /**
     * Builds a count map for one month, stores it in the calendar's shared map under the month
     * key, refreshes the visible page only when it shows that month, and then reports to the
     * callback. It does nothing when the calendar row does not exist yet. When the response has no
     * day list, only the "cnt" entry is built and nothing is stored.
     */
    public void refreshCalendarView(Date date, RespTableCourse course){
        if(calendarVH != null && calendarVH.hSlideCalendar != null){
            Map<String,String> map;
            map = new HashMap<>();
            List<RespTableCourse.PerDay> list = course.getDays();
            // The key "cnt" holds the month total, next to the per-day keys.
            map.put("cnt", "" + course.getCnt());
            if(list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // parseInt normalises the day key, so a day given as "07" is stored under "7";
                    // a day that is not numeric throws NumberFormatException.
                    map.put("" + Integer.parseInt(list.get(i).getDay()), list.get(i).getCount());
                }
                calendarVH.hSlideCalendar.getMap().put(Utils.getMonthDate(date), map);
                CalendarView cv = calendarVH.hSlideCalendar.getCalendarViews().get(calendarVH.hSlideCalendar.getCurrentItem());
                // Date.equals compares exact milliseconds, so the passed date must match the
                // visible month's date exactly for the page to be redrawn now.
                if (cv.getMonthPanel().getMonth().getDate().equals(date)) {
                    cv.refresh(map);
                }
                // As when a month loads: the callback sets the header's count from the new month.
                mCallback.callback(date, calendarVH.hSlideCalendar.getMap());
            }
        }
    }
    /**
     * Position 0 is always the calendar. If there are no courses and no reminders, every later
     * position is EMPTY. Otherwise position 1 is REMIND when messages exist and every other
     * position is COURSE. For example, two courses plus messages give calendar, REMIND, COURSE,
     * COURSE.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return ITEM_TYPE.CALENDAR.ordinal();
        }else{
            if(resp != null){
                int courseCnt = com.drasato.ucan.uteacher.common.utils.Utils.listSize(resp.getCourses());
                // All messages share one row, so this is only ever 0 or 1.
                int remindCnt = (com.drasato.ucan.uteacher.common.utils.Utils.isListEmpty(resp.getMessages()))?0:1;
                if(courseCnt + remindCnt == 0){
                    return ITEM_TYPE.EMPTY.ordinal();
                }else if(remindCnt > 0 && position == 1){
                    return ITEM_TYPE.REMIND.ordinal();
                }else{
                    return ITEM_TYPE.COURSE.ordinal();
                }
            }else{
                return ITEM_TYPE.EMPTY.ordinal();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType == ITEM_TYPE.CALENDAR.ordinal()){
            // The calendar holder is built once and reused, which keeps its pages, count map and
            // listeners alive across rebinds.
            if(calendarVH == null){
                calendarVH = new CalendarVH(mLayoutInflater.inflate(R.layout.item_course_calendar, parent, false));
            }
            holder = calendarVH;
        }else if(viewType == ITEM_TYPE.REMIND.ordinal()){
            holder = new RemindVH(mLayoutInflater.inflate(R.layout.item_course_remind, parent, false));
        }else if(viewType == ITEM_TYPE.COURSE.ordinal()){
            holder = new CourseVH(mLayoutInflater.inflate(R.layout.item_course_course, parent, false));
        }else{
            holder = new EmptyVH(mLayoutInflater.inflate(R.layout.view_empty, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e("tag", position + "");
        // EmptyVH needs no binding; its layout is static.
        if(holder instanceof CalendarVH){
            dealCalendar((CalendarVH)holder);
        }else if(holder instanceof RemindVH) {
            dealRemind((RemindVH) holder, position);
        }else if(holder instanceof CourseVH){
            // Shifts the position past the calendar row and the reminder row, if any, before
            // indexing courses.
            position = position - 1 - (com.drasato.ucan.uteacher.common.utils.Utils.isListEmpty(resp.getMessages()) ? 0 : 1);
            dealCourse((CourseVH)holder, position);
        }
    }
    private void dealCalendar(CalendarVH holder){
        // Sets the header to the month currently selected in the calendar.
        holder.hTvMonth.setText(mDateFormat.format(holder.hSlideCalendar.getSelectedMonth()));
    }
    /**
     * Writes each message on its own line, prefixed by a middle dot. The no-notice string covers
     * an empty list, although getItemViewType yields REMIND only when messages exist.
     */
    private void dealRemind(RemindVH holder, int position){
        List<String> reminds = resp.getMessages();
        StringBuffer sb = new StringBuffer();
        if(!com.drasato.ucan.uteacher.common.utils.Utils.isListEmpty(reminds)){
            for(int i = 0; i < reminds.size(); i++){
                sb.append("·").append(reminds.get(i)).append("\n");
            }
        }else{
            sb.append(AppContext.getString(R.string.no_notice));
        }
        holder.hTvRemind.setText(sb.toString());
    }
    /**
     * pos is already an index into the course list, offset by onBindViewHolder; an index past the
     * end is ignored.
     */
    private void dealCourse(CourseVH holder, int pos){
        if(pos < resp.getCourses().size()) {
            Course course = resp.getCourses().get(pos);
            holder.hTvTime.setText(course.getTime());
            holder.hTvCourseName.setText(course.getCourse());
            holder.hTvCourseCode.setText(course.getClazz());
            // The subject name is followed by the formatted progress string.
            holder.hTvCourseWhat.setText(course.getSubject() +
                    AppContext.getString(R.string.course_progress, course.getSubjectProceed()));
            // Holders are recycled, so each optional field sets its visibility in both branches;
            // empty or null values hide the view.
            if(TextUtils.isEmpty(course.getLocation())){
                holder.hTvPlace.setVisibility(View.GONE);
            }else{
                holder.hTvPlace.setVisibility(View.VISIBLE);
                holder.hTvPlace.setText(course.getLocation());
            }
            if(TextUtils.isEmpty(course.getStudent())){
                holder.hTvStudent.setVisibility(View.GONE);
            }else{
                holder.hTvStudent.setVisibility(View.VISIBLE);
                holder.hTvStudent.setText(String.format(AppContext.getString(R.string.course_student), course.getStudent()));
            }
            if(TextUtils.isEmpty(course.getManager())){
                holder.hTvManager.setVisibility(View.GONE);
            }else{
                holder.hTvManager.setVisibility(View.VISIBLE);
                holder.hTvManager.setText(String.format(AppContext.getString(R.string.course_mentor), course.getManager()));
            }
            // Only the last course hides its divider and shows the bottom tip; both are reset on
            // every bind because the holder may have been last before.
            holder.hTvBottomTip.setVisibility(View.GONE);
            if(pos == resp.getCourses().size() - 1){
                holder.hViewDivider.setVisibility(View.INVISIBLE);
                holder.hTvBottomTip.setVisibility(View.VISIBLE);
            }else{
                holder.hViewDivider.setVisibility(View.VISIBLE);
            }
            // Visible by default; status -1 hides the view, and setStatus returns early for -1
            // without changing it.
            holder.hTvStatus.setVisibility(View.VISIBLE);
            if(course.getStatus() == -1){
                holder.hTvStatus.setVisibility(View.GONE);
            }
            setStatus(holder.hTvStatus, course.getStatus());
        }
    }
    /**
     * Maps a status code to a label, a colour and a trailing arrow. Code 40 is checked first and
     * gets the orange arrow; the other listed statuses keep the green arrow with their own colour
     * and text. An unmatched code shows an empty label in the deep text colour, and -1 leaves the
     * view untouched.
     */
    private void setStatus(TextView tv, int status){
        String text = "";
        int color = AppContext.getColor(R.color.text_deep);
        int draw = R.drawable.img_right_arrow_green;
        if(status == 40){
            color = Constants.ReactionStatus.BeforeClass.getColor();
            text = Constants.ReactionStatus.BeforeClass.getText();
            draw = R.drawable.img_right_arrow_orange;
        }else if(status == Constants.ReactionStatus.Pending.getValue()){
            color = Constants.ReactionStatus.Pending.getColor();
            text = Constants.ReactionStatus.Pending.getText();
        }else if(status == Constants.ReactionStatus.FinishedWithoutMessage.getValue()){
            color = Constants.ReactionStatus.FinishedWithoutMessage.getColor();
            text = Constants.ReactionStatus.FinishedWithoutMessage.getText();
        }else if(status == Constants.ReactionStatus.FinishedNeedVerify.getValue()){
            color = Constants.ReactionStatus.FinishedNeedVerify.getColor();
            text = Constants.ReactionStatus.FinishedNeedVerify.getText();
        }else if(status == Constants.ReactionStatus.Finished.getValue()){
            color = Constants.ReactionStatus.Finished.getColor();
            text = Constants.ReactionStatus.Finished.getText();
        }else if(status == -1){
            return;
        }
        tv.setTextColor(color);
        tv.setText(text);
        tv.setCompoundDrawablesWithIntrinsicBounds(null,null, AppContext.getDrawable(draw),null);
    }
    /**
     * Counts one calendar row, one reminder row when messages exist and one row per course; with
     * neither, there are two rows (calendar plus empty). For example, three courses and no
     * messages give 4, and a null response gives 2.
     */
    @Override
    public int getItemCount() {
        int itemCount = 2;
        if(resp != null){
            int courseCnt = com.drasato.ucan.uteacher.common.utils.Utils.listSize(resp.getCourses());
            int remindCnt = (com.drasato.ucan.uteacher.common.utils.Utils.isListEmpty(resp.getMessages()))?0:1;
            if((courseCnt + remindCnt) == 0){
                itemCount = 2;
            }else{
                itemCount = 1 + courseCnt + remindCnt;
            }
        }
        return itemCount;
    }
    /**
     * Jumps the calendar to today, but only if the calendar row has been created.
     */
    public void today(){
        if(calendarVH != null){
            calendarVH.hSlideCalendar.today();
        }
    }
    public Date getCurrentDate(){
        return calendarVH.hSlideCalendar.getSelectedMonth();
    }
    /**
     * An inner, non-static class, because its constructor assigns the outer mAdapterTableMonth and
     * reads the outer listeners and date format. It wires the arrows to page backward and forward,
     * keeps the month label in step with swipes, and attaches the calendar adapter and the request
     * callback.
     */
    public class CalendarVH extends RecyclerView.ViewHolder{
        ImageView hIvLeft, hIvRight;
        TextView hTvMonth;
        SlideCalendarView hSlideCalendar;
        public CalendarVH(View itemView) {
            super(itemView);
            hIvLeft = (ImageView)itemView.findViewById(R.id.itemCourseCalendar_iv_left);
            hIvRight = (ImageView)itemView.findViewById(R.id.itemCourseCalendar_iv_right);
            hTvMonth = (TextView)itemView.findViewById(R.id.itemCourseCalendar_tv_month);
            hSlideCalendar = (SlideCalendarView)itemView.findViewById(R.id.itemCourseCalendar_scv_calendar);
            // Day taps reach clickDayListener through this adapter; getCalendarAdapter returns
            // null until this line has run.
            mAdapterTableMonth = new CourseTableCalendarAdapter(hSlideCalendar, clickDayListener);
            // Updates the header on every page change, including swipes, and not only when the row
            // is bound.
            hSlideCalendar.setPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            hTvMonth.setText(mDateFormat.format(hSlideCalendar.getSelectedMonth()));
                        }
            });
            hIvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the analytics agent before paging.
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
            // The adapter is attached only after the listeners are in place.
            hSlideCalendar.setAdapter(mAdapterTableMonth);
            hSlideCalendar.setCallback(mCallback);
        }
    }
    public static class RemindVH extends RecyclerView.ViewHolder{
        TextView hTvRemind;
        public RemindVH(View itemView) {
            super(itemView);
            hTvRemind = (TextView)itemView.findViewById(R.id.itemCourseRemind_tv_remind);
        }
    }
    public static class CourseVH extends RecyclerView.ViewHolder{
        TextView hTvTime, hTvStatus;
        TextView hTvCourseName, hTvCourseCode;
        TextView hTvCourseWhat;
        TextView hTvPlace;
        TextView hTvManager, hTvStudent;
        View hViewDivider;
        TextView hTvBottomTip;
        public CourseVH(View itemView) {
            super(itemView);
            hTvTime = (TextView)itemView.findViewById(R.id.itemCourseCourse_tv_time);
            hTvStatus = (TextView)itemView.findViewById(R.id.itemCourseCourse_tv_status);
            hTvCourseName = (TextView)itemView.findViewById(R.id.itemCourseCourse_tv_courseName);
            hTvCourseCode = (TextView)itemView.findViewById(R.id.itemCourseCourse_tv_courseCode);
            hTvCourseWhat = (TextView)itemView.findViewById(R.id.itemCourseCourse_tv_whatCourse);
            hTvPlace = (TextView)itemView.findViewById(R.id.itemCourseCourse_tv_place);
            hTvManager = (TextView)itemView.findViewById(R.id.itemCourseCourse_tv_manager);
            hTvStudent = (TextView)itemView.findViewById(R.id.itemCourseCourse_tv_student);
            hViewDivider = itemView.findViewById(R.id.itemCourseCourse_view_divider);
            hTvBottomTip = (TextView)itemView.findViewById(R.id.itemCourseCourse_tv_bottomTip);
        }
    }
    public class EmptyVH extends RecyclerView.ViewHolder{
        TextView hTvEmpty;
        public EmptyVH(View itemView) {
            super(itemView);
            hTvEmpty = (TextView)itemView.findViewById(R.id.viewEmpty_tv_empty);
        }

    }
    /**
     * Receives taps on calendar days; it is handed to CourseTableCalendarAdapter when the calendar
     * row is built.
     */
    public interface ClickDay {
        void onClick(View view, Day date);
    }
}
