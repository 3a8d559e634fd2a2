/*
 * Formats one CalendarDay to a non-null label; DEFAULT is a shared DateFormatDayFormatter.
 */
package com.bratetec.ui.calendar.format;

import android.support.annotation.NonNull;

import com.bratetec.ui.calendar.calendarview.CalendarDay;

public interface DayFormatter {
    DayFormatter DEFAULT = new DateFormatDayFormatter();

    @NonNull
    String format(@NonNull CalendarDay day);
}
