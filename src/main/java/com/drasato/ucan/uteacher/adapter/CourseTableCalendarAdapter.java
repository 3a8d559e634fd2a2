/*
 * Feeds a sliding month calendar. request fetches how many courses fall on each day of a month and
 * returns them as a map, and bindData draws one day cell from that map. Today's cell gets a gray
 * circle, the selected day gets a green one, and each in-month day shows its count in a PointView.
 * Clicking an in-month day updates the selection in the SlideCalendarView, repaints the remembered
 * cell backgrounds, and reports the day to the ClickDay listener.
 */
package com.drasato.ucan.uteacher.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.ui.widget.PointView;
import com.drasato.ucan.uteacher.api.API;
import com.drasato.ucan.uteacher.api.bean.ReturnData;
import com.drasato.ucan.uteacher.entity.RespTableCourse;
import com.drasato.ucan.uteacher.widget.calendar.CalendarView;
import com.drasato.ucan.uteacher.widget.calendar.Day;
import com.drasato.ucan.uteacher.widget.calendar.MonthPanel;
import com.drasato.ucan.uteacher.widget.calendar.SlideCalendarView;
import com.drasato.ucan.uteacher.widget.calendar.UniversalHolder;
import com.drasato.ucan.uteacher.widget.calendar.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CourseTableCalendarAdapter implements CalendarView.Adapter<UniversalHolder, Map<String,String>> {
    SlideCalendarView mSlideCalendarView;
    /**
     * Captured when the adapter is built; the click loop compares cell dates with it through
     * Utils.isSame, using the yyyy-MM-dd pattern below.
     */
    Date currentDay = new Date();
    SimpleDateFormat mDfSameDay = new SimpleDateFormat("yyyy-MM-dd");
    int textColor = AppContext.getColor(R.color.text_deep);
    CourseTableListAdapter.ClickDay listener;
    /**
     * Backgrounds of today's cell and of every clicked cell, which a click repaints; the HashSet
     * keeps one entry per view.
     */
    HashSet<ImageView> imageViews = new HashSet<ImageView>();

    Drawable mDrawableGray;
    Drawable mDrawableGreen;

    public CourseTableCalendarAdapter(SlideCalendarView scv, CourseTableListAdapter.ClickDay listener) {
        this.mSlideCalendarView = scv;
        this.listener = listener;
    }

    @Override
    public void bindData(CalendarView mv, final MonthPanel mp, final Day day, final UniversalHolder holder, Map<String,String> map) {

        final ImageView lIvBg = holder.get(R.id.itemCoursetableCalendar_iv_bg);
        final TextView lTvDay = holder.get(R.id.itemCoursetableCalendar_tv_day);

        // The tag lets the click loop read back which day each remembered background belongs to.
        lIvBg.setTag(day);


        if (day.isToday() && day.isThisMonth()) {
            imageViews.add(lIvBg);
        }
        if (day.isThisMonth()) {
            holder.setText(R.id.itemCoursetableCalendar_tv_day, day.getDay() + "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);

                    mSlideCalendarView.setSelectedDay(day.getDate());
                    imageViews.add(lIvBg);

                    // When a remembered view's date equals the new selection, the clicked cell
                    // turns green; today's cell turns gray and any other is cleared. The loop's
                    // own day variable ends with the loop, so the listener afterwards receives the
                    // clicked day.
                    for(ImageView iv : imageViews){
                        Day day = (Day) iv.getTag();
                        TextView lday = (TextView) ((View)iv.getParent()).findViewById(R.id.itemCoursetableCalendar_tv_day);

                        if (day.getDate().equals(mSlideCalendarView.getSelectedDay())) {
                            lIvBg.setImageDrawable(getSelectDrawable(mDrawableGreen, R.drawable.shape_circle_green));
                            lday.setTextColor(Color.WHITE);
                        }else if (Utils.isSame(day.getDate(), currentDay, mDfSameDay)){
                            iv.setImageDrawable(getSelectDrawable(mDrawableGray, R.drawable.shape_circle_gray));
                            lday.setTextColor(Color.WHITE);
                        }else {
                            iv.setImageDrawable(null);
                            lday.setTextColor(textColor);
                        }

                    }
                    if (listener != null) {
                        listener.onClick(holder.itemView, day);
                    }
                }
            });

            lTvDay.setTextColor(textColor);

        } else {
            // Days outside the month show no number and drop any click listener that an earlier
            // bind of this holder set.
            holder.setText(R.id.itemCoursetableCalendar_tv_day, "");
            lTvDay.setTextColor(AppContext.getColor(R.color.text_light_enable));
            holder.itemView.setOnClickListener(null);
        }

        // The background is cleared first and the selected-day check runs last, so when today is
        // also selected the green circle wins over the gray one.
        holder.<ImageView>get(R.id.itemCoursetableCalendar_iv_bg).setImageDrawable(null);
        if (day.isToday() && day.isThisMonth()) {
            holder.<ImageView>get(R.id.itemCoursetableCalendar_iv_bg).setImageDrawable(ContextCompat.getDrawable(mv.getContext(), R.drawable.shape_circle_gray));
            lTvDay.setTextColor(Color.WHITE);
        }

        if (mSlideCalendarView.getSelectedDay().equals(day.getDate()) && day.isThisMonth()) {
            lIvBg.setImageDrawable(getSelectDrawable(mDrawableGreen, R.drawable.shape_circle_green));
            lTvDay.setTextColor(Color.WHITE);
        }

        PointView pv = holder.get(R.id.itemCoursetableCalendar_pv_number);
        // The count starts at zero. A day with no map entry passes null to parseInt, which throws
        // and is caught, so the zero stays. Keys are day numbers without leading zeros, so day 5
        // looks up "5".
        pv.setNum(0);

        if (day.isThisMonth() && map != null && !map.isEmpty()) {
            try {
                pv.setNum(Integer.parseInt(map.get(day.getDay() + "")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pv.setNum(0);
        }
    }

    /**
     * Returns the given drawable when it is not null; otherwise loads the resource id from the
     * calendar's context.
     */
    private Drawable getSelectDrawable(Drawable drawable, int id){
        return drawable == null ? ContextCompat.getDrawable(mSlideCalendarView.getContext(), id) : drawable;
    }

    @Override
    public UniversalHolder createViewHolder(CalendarView mv, MonthPanel mp) {
        return new UniversalHolder(LayoutInflater.from(mv.getContext()).inflate(R.layout.item_coursetable_calendar, null, false));
    }

    /**
     * Calls API.getTableCourseBySync and waits for its result. Any exception is swallowed and
     * gives null, and the result is also null when the answer is unsuccessful, its data is null,
     * or its day list is null.
     */
    @Override
    public Map<String, String> request(Date date) {
        ReturnData<RespTableCourse> rd = null;

        try {
            rd = API.getTableCourseBySync(date, false);
        } catch (Exception e) {

        }
        Map<String,String> map = null;
        if (rd != null) {
            if (rd.isSuccess()) {
                map = new HashMap<String, String>();
                if (rd.getData() == null) {
                    map = null;
                } else {
                    List<RespTableCourse.PerDay> list = rd.getData().getDays();
                    // The month total is stored under "cnt", which no numeric day key can equal.
                    map.put("cnt", rd.getData().getCnt() + "");
                    if (list == null) {
                        map = null;
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            // parseInt drops leading zeros, so a server day of "05" is stored as
                            // "5" to match the lookup in bindData; a non-numeric day throws out of
                            // request.
                            map.put(Integer.parseInt(list.get(i).getDay()) + "", list.get(i).getCount());
                        }
                    }
                }
            }
        }
        return map;
    }

    public SlideCalendarView getSlideCalendarView(){
        return mSlideCalendarView;
    }
}
