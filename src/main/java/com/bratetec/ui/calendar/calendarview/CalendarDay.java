/*
 * Immutable day value built from a Calendar's year, month and day of month, with the time of day
 * dropped. It turns back into a fresh midnight Calendar or Date and compares by its three fields,
 * so it serves for selection checks and as a key.
 */
package com.bratetec.ui.calendar.calendarview;

import java.util.Calendar;
import java.util.Date;

/**
 * One calendar day: year, month (0-based, as Calendar.MONTH) and day of month.
 */
public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay from(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * A new Calendar at midnight of this day.
     */
    public Calendar getCalendar() {
        Calendar calendar = CalendarUtils.getInstance();
        // clear() drops the time fields before the date is set, so every call gives midnight and
        // two calls for one day compare equal.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public Date getDate() {
        return getCalendar().getTime();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // For example, year 2024, month 2 and day 5 give 20240205, so equal days always hash
        // alike.
        return (year * 100 + month) * 100 + day;
    }
}
