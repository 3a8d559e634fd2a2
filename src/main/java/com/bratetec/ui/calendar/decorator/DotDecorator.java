/*
 * Marks chosen days of one month with a gray dot: shouldDecorate matches a day by month and day
 * number against a set, and decorate adds a DotSpan to the day's view.
 */
package com.bratetec.ui.calendar.decorator;

import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.calendar.calendarview.CalendarDay;
import com.bratetec.ui.calendar.calendarview.DayViewFacade;
import com.bratetec.ui.calendar.spans.DotSpan;

import java.util.HashSet;
import java.util.List;

public class DotDecorator implements DayViewDecorator {
    private HashSet mDotedDays;
    private int mMonth;

    public DotDecorator(int month, List<Integer> days) {
        mMonth = month;
        // Copying into a HashSet collapses duplicates, and later changes to the caller's list are
        // not seen; a null list throws here.
        mDotedDays = new HashSet<>(days);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Only the month is compared, not the year, so a listed day is dotted in that month of any
        // year.
        return mMonth == day.getMonth() && !CollectionUtil.isEmpty(mDotedDays) && mDotedDays.contains(day.getDay());
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(8.0F, AppContext.getColor(R.color.gray)));
    }
}
