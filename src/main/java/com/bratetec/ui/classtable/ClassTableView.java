package com.bratetec.ui.classtable;

import android.content.Context;
import android.util.AttributeSet;

import com.bratetec.ui.calendar.calendarview.CalendarDay;
import com.bratetec.ui.calendar.calendarview.CalendarUtils;
import com.bratetec.ui.calendar.calendarview.DateView;
import com.bratetec.ui.calendar.calendarview.OnDateSelectedListener;
import com.bratetec.ui.calendar.calendarview.OnMonthChangedListener;
import com.bratetec.ui.calendar.decorator.DotDecorator;

import java.util.Calendar;
import java.util.List;

/**
 * Month calendar of the class table: dots mark the days with courses, a tap reports the day and a
 * swipe reports the new month to the DateChangeListener.
 */
public class ClassTableView extends DateView {

    private List<Integer> mDotedDays;

    public ClassTableView(Context context) {
        super(context);
    }

    public ClassTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the current month.
     */
    public void setToday() {
        update(CalendarUtils.getInstance());
    }

    /**
     * Selects today and shows its month, without telling the listener.
     */
    public void selectToday() {
        Calendar today = CalendarUtils.getInstance();
        setSelectedDate(CalendarDay.from(today));
        update(today);
    }

    public void setDateChangeListener(final DateChangeListener listener) {
        setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateView dateView, CalendarDay date, boolean selected) {
                listener.onDateChanged(date.getCalendar());
            }
        });
        setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(DateView widget, CalendarDay date) {
                listener.onMonthChanged(date.getCalendar());
            }
        });
    }

    /**
     * Days of the shown month that get a dot.
     */
    public void setDotedDays(List<Integer> days) {
        mDotedDays = days;
        update(getMonth());
    }

    /**
     * Shows the month of calendar, with the dotted days on it.
     */
    public void update(Calendar calendar) {
        CalendarDay day = CalendarDay.from(calendar);
        if (mDotedDays != null) {
            setDecorator(new DotDecorator(day.getMonth(), mDotedDays));
        }
        setCurrentDate(day);
    }

    public void past() {
        changeMonth(-1);
    }

    public void future() {
        changeMonth(1);
    }

    /**
     * The first day of the shown month.
     */
    public Calendar getMonth() {
        return getCurrentDate().getCalendar();
    }
}
