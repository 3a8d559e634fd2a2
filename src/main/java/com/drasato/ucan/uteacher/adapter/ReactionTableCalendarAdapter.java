/*
 * Supplies the day cells of a SlideCalendarView and marks the days returned by the course reaction
 * API. request fetches one month synchronously and turns the returned day numbers into a map from
 * day-of-month text to "1". bindData draws each cell from that map: a count in the PointView, a
 * gray box for today and a green box for the selected day. Clicking a day of the shown month
 * stores it as the calendar's selection, repaints the remembered cells and passes the click to the
 * ClickDay listener. Cells outside the month are blank and ignore taps.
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
import com.drasato.ucan.uteacher.entity.RespTableCourseReaction;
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

/**
 * 课程表课后反馈
 *
 */

public class ReactionTableCalendarAdapter implements CalendarView.Adapter<UniversalHolder, Map<String, String>> {
    /**
     * Fixed when the adapter is built; a click compares each remembered cell with it by yyyy-MM-dd
     * to keep today's gray box.
     */
    Date currentDay = new Date();
    SimpleDateFormat mDfSameDay = new SimpleDateFormat("yyyy-MM-dd");
    SlideCalendarView mSlideCalendarView;
    /**
     * Cells repainted on every click: today's cell once it is bound, plus each cell ever clicked,
     * stored once per view.
     */
    HashSet<ImageView> imageViews = new HashSet<>();
    int textColor = AppContext.getColor(R.color.text_deep);
    /**
     * Passed to getSelectDrawable, which loads the matching shape resource while the field is
     * null.
     */
    Drawable mDrawableGreen, mDrawableGray;
    ReactionTableListAdapter.ClickDay listener;

    public ReactionTableCalendarAdapter(SlideCalendarView scv,ReactionTableListAdapter.ClickDay listener) {
        mSlideCalendarView = scv;
        this.listener=listener;
    }

    public void setDayClickListener(ReactionTableListAdapter.ClickDay listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(final CalendarView mv, final MonthPanel mp, final Day day, final UniversalHolder holder, Map<String, String> map) {
        final ImageView lIvBg = (ImageView) holder.get(R.id.itemCoursetableCalendar_iv_bg);
        TextView lTvDay = (TextView) holder.get(R.id.itemCoursetableCalendar_tv_day);
        // The Day is kept as the tag so the click handler can read each remembered cell's date
        // back from its ImageView.
        lIvBg.setTag(day);
        if (day.isToday() && day.isThisMonth()) {
            imageViews.add(lIvBg);
        }

        if (day.isThisMonth()) {
            holder.setText(R.id.itemCoursetableCalendar_tv_day, "" + day.getDay());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The selection is updated first, so the loop below compares every cell
                    // against the newly clicked date.
                    mSlideCalendarView.setSelectedDay(day.getDate());
                    imageViews.add(lIvBg);
                    for (ImageView iv : imageViews) {
                        // This local day is the date of the cell being repainted; the listener
                        // call after the loop still receives the clicked day.
                        Day day = (Day) iv.getTag();
                        // The day TextView is found through the ImageView's parent, which relies
                        // on both views sharing a container in item_coursetable_calendar.
                        TextView lday = (TextView) ((View) iv.getParent()).findViewById(R.id.itemCoursetableCalendar_tv_day);
                        if (day.getDate().equals(mSlideCalendarView.getSelectedDay())) {
                            lIvBg.setImageDrawable(getSelectDrawable(mDrawableGreen, R.drawable.shape_rect_green));
                            lday.setTextColor(Color.WHITE);
                        } else if (Utils.isSame(day.getDate(), currentDay, mDfSameDay)) {
                            iv.setImageDrawable(getSelectDrawable(mDrawableGray, R.drawable.shape_rect_gray));
                            lday.setTextColor(Color.WHITE);
                        } else {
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
            holder.setText(R.id.itemCoursetableCalendar_tv_day, "");
            lTvDay.setTextColor(AppContext.getColor(R.color.text_light_enable));
            holder.itemView.setOnClickListener(null);
        }

        ((ImageView) holder.get(R.id.itemCoursetableCalendar_iv_bg)).setImageDrawable(null);
        if (day.isToday() && day.isThisMonth()) {
            lTvDay.setTextColor(Color.WHITE);
            ((ImageView) holder.get(R.id.itemCoursetableCalendar_iv_bg)).setImageDrawable(ContextCompat.getDrawable(mv.getContext(),R.drawable.shape_rect_gray));
        }

        //还原已选择
        if (mSlideCalendarView.getSelectedDay().equals(day.getDate()) && day.isThisMonth()) {
            lTvDay.setTextColor(Color.WHITE);
            lIvBg.setImageDrawable(ContextCompat.getDrawable(mv.getContext(),R.drawable.shape_rect_green));
        }

        PointView pv = (PointView) holder.get(R.id.itemCoursetableCalendar_pv_number);
        // Reset before the lookup, so a day with no entry or outside the month shows zero.
        pv.setNum(0);
        if (day.isThisMonth() && map != null && !map.isEmpty())
            try {
                // Keys are the day of month as text: day 7 looks up "7", which request maps to
                // "1". A day missing from the map hands null to parseInt, which throws; the catch
                // logs it and the count stays 0.
                pv.setNum(Integer.parseInt(map.get("" + day.getDay())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        else pv.setNum(0);

    }
    /**
     * Returns the given drawable when it is non-null, otherwise loads drawableRes from the
     * calendar's context; the caller's field is left as it was.
     */
    private Drawable getSelectDrawable( Drawable drawable, int drawableRes){
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(mSlideCalendarView.getContext(), drawableRes);
        }
        return drawable;
    }

    @Override
    public UniversalHolder createViewHolder(CalendarView mv, MonthPanel mp) {
        // With a null parent, the root layout params declared in the XML are not applied.
        return new UniversalHolder(LayoutInflater.from(mv.getContext()).inflate(R.layout.item_coursetable_calendar, null, false));
    }

    @Override
    public Map<String, String> request(Date date) {
        // rd stays null if the synchronous call throws; the exception is only logged and the
        // method returns null.
        ReturnData<RespTableCourseReaction> rd = null;
        try {
            rd = API.getTableCourseReactionBySync(
                    date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = null;
        // A failed response also leaves map null, and bindData treats null the same as an empty
        // map, showing zero everywhere.
        if (rd != null)
            if (rd.isSuccess()) {
                map = new HashMap<>();
                // Null data or a null day list returns null, not the empty map just created.
                if (rd.getData() == null) return null;
                List<Integer> days = rd.getData().getDays();
                if (days == null) return null;
                for (int i = 0; i < days.size(); i++) {
                    // Each listed day, for example 12, becomes key "12" with value "1", which
                    // bindData parses as a count of one.
                    map.put("" + String.valueOf(days.get(i)), "1");
                }
            }
        return map;
    }
}
