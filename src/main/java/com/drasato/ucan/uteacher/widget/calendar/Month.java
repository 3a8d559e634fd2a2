package com.drasato.ucan.uteacher.widget.calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * A month, keyed by its first day at 00:00 (the key of the month cache).
 */
public class Month {

    private Date date;

    public Month(Date date) {
        this.date = Utils.getMonthDate(date);
    }

    public Date getDate() {
        return date;
    }

    /**
     * Weekday of the 1st, SUNDAY = 1 .. SATURDAY = 7.
     */
    public int getFirstDayOfMonth() {
        return Utils.getFirstDayOfMonth(date);
    }

    public int getDaysInMonth() {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return Utils.getDaysInMonth(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
    }
}
