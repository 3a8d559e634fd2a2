/*
 * Lays out one month as a 6×7 grid of Day objects and marks which cells belong to the month. It
 * also records the columns and rows where the month starts and ends, and how many rows it fills.
 * setDate rebuilds both the Month and the grid, so the grid always reflects the last date given.
 */
package com.drasato.ucan.uteacher.widget.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MonthPanel {
    Month month;

    //行数，列数
    Day[][] days = new Day[6][7];

    private int firstX;
    private int firstY;

    /**
     * Column and row of the month's last day; lastX is -1 when the month ends on a row's last
     * column.
     */
    private int lastX;
    private int lastY;

    /**
     * Number of rows that contain days of the month (4 to 6).
     */
    private int blankY;

    public MonthPanel(Date date) {
        setDate(date);
    }

    public void setDate(Date date) {
        month = new Month(date);
        intiDays(date);
    }

    public boolean isUsedLastRow() {
        // True only when the month's last day falls in row 5.
        return lastY == 5 && lastX >= 0 ? true : false;
    }

    private void intiDays(Date date) {

        // x is used as the 1-based column of the 1st, so firstX = x - 1 is its 0-based column.
        int x = month.getFirstDayOfMonth();
        int totalDay = month.getDaysInMonth();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        try {
            // Parsing the yyyy-MM text yields the 1st of the month at midnight.
            cal.setTime(format.parse(format.format(date)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        firstX = x - 1;
        firstY = 0;
        // Example: x = 3 and 31 days give firstX 2 and 33 cells, so lastY 4, lastX 4 and blankY 5;
        // with x = 7 the sum 37 gives lastY 5, lastX 1 and blankY 6.
        lastY = (firstX + totalDay) / 7;
        lastX = (firstX + totalDay) % 7 - 1;
        blankY = (firstX + totalDay) % 7 == 0 ? lastY : lastY + 1;
        // Moves back x days so that the add at the top of the loop puts cell (0,0) x - 1 days
        // before the 1st.
        cal.add(Calendar.DAY_OF_MONTH, 1 - x - 1);
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 7; j++) {
                cal.add(Calendar.DAY_OF_MONTH, 1);
                Day d = new Day();
                d.setDate(cal.getTime());
                // The month covers row 0 from column x - 1, the full rows between, and row lastY
                // up to lastX; with lastX at -1, row lastY gets no days of the month.
                d.setThisMonth((i == 0 && j >= x - 1) || (i > 0 && i < lastY) || (i == lastY && j <= lastX));
                d.setRow(i);
                d.setColumn(j);
                days[i][j] = d;
            }
        }

    }

    public int getBlankY() {
        return blankY;
    }

    public Month getMonth() {
        return month;
    }

    public Day[][] getDays() {
        return days;
    }
}
