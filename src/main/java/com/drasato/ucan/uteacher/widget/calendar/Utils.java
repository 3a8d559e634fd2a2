/*
 * Static date helpers for the calendar: month length, the weekday of a month's first day,
 * comparing dates under a format, and truncating a date to the start of its month, which the
 * widget uses as its cache key.
 */
package com.drasato.ucan.uteacher.widget.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

    /**
     * month is a 0-based Calendar constant; any other value throws IllegalArgumentException.
     */
    public static int getDaysInMonth(int month, int year) {
        int DaysInMonth = 0;
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                DaysInMonth = 31;
                break;

            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                DaysInMonth = 30;
                break;
            case Calendar.FEBRUARY:
                // Gregorian rule: a year divisible by 4 but not by 100, or divisible by 400, gives
                // 29 days.
                DaysInMonth = ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? 29 : 28;
                break;
            default:
                throw new IllegalArgumentException("Invalid Month");
        }

        return DaysInMonth;
    }


    public static int getFirstDayOfMonth(Date date) {
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(date);
        currentCal.set(Calendar.DATE, 1);
        // Returns Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7.
        return currentCal.get(Calendar.DAY_OF_WEEK);
    }


    /**
     * Two dates match when their formatted text is equal, so a yyyy-MM format compares only year
     * and month.
     */
    public static boolean isSame(Date date1, Date date2, SimpleDateFormat format) {
        if (format.format(date1).equals(format.format(date2))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Midnight on the 1st in the default time zone; null if parsing fails.
     */
    public static Date getMonthDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        Date d = null;
        try {
            d = format.parse(format.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }
}
