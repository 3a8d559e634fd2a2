package com.drasato.ucan.uteacher.widget.calendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One cell of a MonthPanel: a date at midnight, its place in the grid, and whether it belongs to
 * the panel's month.
 */
public class Day {

    private Date date;

    private boolean thisMonth;

    private int row;

    private int column;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isThisMonth() {
        return thisMonth;
    }

    public void setThisMonth(boolean thisMonth) {
        this.thisMonth = thisMonth;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public boolean isToday() {
        return Utils.isSame(date, new Date(), new SimpleDateFormat("yyyy-MM-dd"));
    }

    /**
     * Day of month, 1..31.
     */
    public int getDay() {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);
    }
}
