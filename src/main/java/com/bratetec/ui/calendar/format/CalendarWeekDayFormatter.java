/*
 * Turns a Calendar weekday number into the default locale's short name by setting it on the held
 * Calendar. Each call changes that Calendar's state, so callers share it.
 */
package com.bratetec.ui.calendar.format;

import java.util.Calendar;
import java.util.Locale;

/**
 * Weekday label: the short weekday name of the device locale.
 */
public class CalendarWeekDayFormatter implements WeekDayFormatter {

    private final Calendar calendar;

    public CalendarWeekDayFormatter(Calendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public CharSequence format(int dayOfWeek) {
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }
}
