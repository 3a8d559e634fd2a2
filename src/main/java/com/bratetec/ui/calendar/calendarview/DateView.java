/*
 * Month calendar view that holds the shown month's first day, the selected day and one decorator,
 * and rebuilds its single page child from them on each change. Touches pass first through a
 * GestureDetector, whose horizontal fling moves the month and notifies the month listener. Taps on
 * cells come back through onDateClicked, which selects the day and notifies the date listener.
 * Pages are Sunday-first with six fixed week rows.
 */
package com.bratetec.ui.calendar.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.bratetec.ui.calendar.decorator.DayViewDecorator;

import java.util.Calendar;
import java.util.Collection;

/**
 * Month calendar, Sunday first. A tap on a day of the shown month selects it and tells the
 * OnDateSelectedListener; a horizontal fling shows the previous or next month and tells the
 * OnMonthChangedListener. Changes made through the methods are not reported.
 */
public class DateView extends FrameLayout {

    private CalendarDay mCurrentMonth;

    private CalendarDay mSelectedDate;

    private DayViewDecorator mDecorator;

    private OnDateSelectedListener mOnDateSelectedListener;

    private OnMonthChangedListener mOnMonthChangedListener;

    private final GestureDetector mGestureDetector;

    public DateView(Context context) {
        this(context, null);
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings that are mostly vertical are ignored, so only horizontal swipes change
                // the month.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A leftward fling (negative x velocity) moves to the next month, a rightward one
                // to the previous.
                changeMonth(velocityX < 0 ? 1 : -1);
                if (mOnMonthChangedListener != null) {
                    mOnMonthChangedListener.onMonthChanged(DateView.this, mCurrentMonth);
                }
                return true;
            }
        });
        setCurrentDate(CalendarDay.from(CalendarUtils.getInstance()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before the children do, and returning true keeps later
        // events of the gesture coming here even when no child takes the down event.
        mGestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Shows the month that holds day.
     */
    public void setCurrentDate(CalendarDay day) {
        Calendar calendar = day.getCalendar();
        // Moving to day 1 makes mCurrentMonth the month's first day, which the page uses as
        // firstViewDay and for isDayEnabled.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        mCurrentMonth = CalendarDay.from(calendar);
        // render removes the old page and builds a new one from mCurrentMonth, mSelectedDate and
        // mDecorator, so any state change shows only through such a call.
        render();
    }

    /**
     * The first day of the shown month.
     */
    public CalendarDay getCurrentDate() {
        return mCurrentMonth;
    }

    public void setSelectedDate(CalendarDay day) {
        mSelectedDate = day;
        render();
    }

    public CalendarDay getSelectedDate() {
        return mSelectedDate;
    }

    /**
     * Replaces the decorator; it shows from the next redraw (a change of month or selection).
     */
    protected void setDecorator(DayViewDecorator decorator) {
        mDecorator = decorator;
    }

    protected void changeMonth(int months) {
        Calendar calendar = mCurrentMonth.getCalendar();
        // Calendar.add rolls the year, e.g. January 2024 minus one gives December 2023, and
        // starting from day 1 avoids month-end clamping.
        calendar.add(Calendar.MONTH, months);
        setCurrentDate(CalendarDay.from(calendar));
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        mOnDateSelectedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        mOnMonthChangedListener = listener;
    }

    DayViewFacade decorate(CalendarDay day) {
        DayViewFacade facade = new DayViewFacade();
        // With no decorator, or for days it skips, the cell gets an empty facade and so plain
        // text.
        if (mDecorator != null && mDecorator.shouldDecorate(day)) {
            mDecorator.decorate(facade);
        }
        return facade;
    }

    void onDateClicked(CalendarDay day) {
        setSelectedDate(day);
        if (mOnDateSelectedListener != null) {
            // selected is passed as true on every tap; the page has already been redrawn with the
            // new selection.
            mOnDateSelectedListener.onDateSelected(this, day, true);
        }
    }

    private void render() {
        removeAllViews();
        addView(new CalendarPagerView(this, mCurrentMonth, Calendar.SUNDAY) {
            @Override
            protected void buildDayViews(Collection<DayLayout> dayViews, Calendar calendar) {
                // Six weeks of seven cells cover any month, e.g. a 31-day month starting on
                // Saturday needs 6+31 = 37 cells, six Sunday-first rows.
                for (int i = 0; i < 6 * 7; i++) {
                    addDayView(dayViews, calendar);
                }
            }

            @Override
            protected boolean isDayEnabled(CalendarDay day) {
                // Comparing the month alone is enough, because the 42 cells span at most three
                // consecutive months.
                return day.getMonth() == mFirstViewDay.getMonth();
            }

            @Override
            protected int getRows() {
                // One label row plus six week rows, as the superclass measure and layout expect.
                return 7;
            }
        });
    }
}
