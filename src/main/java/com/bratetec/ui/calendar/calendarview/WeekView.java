/*
 * A one-week page of the calendar pager that always builds seven day views, treats every day as
 * enabled, and reports two rows to its parent. Click events go to the analytics agent before the
 * parent's click handling.
 */
package com.bratetec.ui.calendar.calendarview;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;
import java.util.Collection;

@SuppressLint("ViewConstructor")
@Experimental
public class WeekView extends CalendarPagerView {

    @Override
    @Instrumented
    public void onClick(View view) {
        // The agent is notified first, so it records the click even if the parent's handling
        // throws.
        VdsAgent.onClick(this, view);
        super.onClick(view);
    }

    public WeekView(@NonNull DateView dateView, CalendarDay firstViewDay, int firstDayOfWeek) {
        super(dateView, firstViewDay, firstDayOfWeek);
    }

    @Override
    protected void buildDayViews(Collection<DayLayout> dayViews, Calendar calendar) {
        for (int i = 0; i < 7; i++) {
            addDayView(dayViews, calendar);
        }
    }

    @Override
    protected boolean isDayEnabled(CalendarDay day) {
        // Never disables a day, so on this page no day is disabled by this check.
        return true;
    }

    @Override
    protected int getRows() {
        return 2;
    }
}
