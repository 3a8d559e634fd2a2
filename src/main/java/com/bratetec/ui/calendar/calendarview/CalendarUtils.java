package com.bratetec.ui.calendar.calendarview;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {

    /**
     * A new Calendar set to now.
     */
    public static Calendar getInstance() {
        return Calendar.getInstance();
    }

    /**
     * A new Calendar set to date.
     */
    public static Calendar getInstance(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Copies year, month and day of month; the time of day of to is kept.
     */
    public static void copyDateTo(Calendar from, Calendar to) {
        to.set(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
    }
}
