/*
 * Formats a CalendarDay as its day of month with the pattern "d", e.g. 5 rather than 05. The held
 * SimpleDateFormat is reused by every call.
 */
package com.bratetec.ui.calendar.format;

import android.support.annotation.NonNull;

import com.bratetec.ui.calendar.calendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Day label: the day of month without padding.
 */
public class DateFormatDayFormatter implements DayFormatter {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("d", Locale.getDefault());

    @NonNull
    @Override
    public String format(@NonNull CalendarDay day) {
        return dateFormat.format(day.getDate());
    }
}
