/*
 * Builds a calendar title for a day by passing its date to one stored DateFormat.
 */
package com.bratetec.ui.calendar.format;

import com.bratetec.ui.calendar.calendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatTitleFormatter implements TitleFormatter {

    private final DateFormat dateFormat;

    /**
     * 使用系统默认 Locale
     */
    public DateFormatTitleFormatter() {
        // LLLL gives the standalone month name and yyyy the four-digit year, both in the locale
        // that is default at construction.
        this.dateFormat = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
    }

    public DateFormatTitleFormatter(DateFormat format) {
        this.dateFormat = format;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return dateFormat.format(day.getDate());
    }
}
