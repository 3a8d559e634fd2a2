/*
 * Turns a day-of-week number into display text; DEFAULT uses CalendarUtils.getInstance().
 */
package com.bratetec.ui.calendar.format;

import com.bratetec.ui.calendar.calendarview.CalendarUtils;

public interface WeekDayFormatter {
    WeekDayFormatter DEFAULT = new CalendarWeekDayFormatter(CalendarUtils.getInstance());

    CharSequence format(int dayOfWeek);
}
