package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A month of the course table: the lesson total and the lesson count of each day that has any.
 */
public class RespTableCourse implements Serializable {
    private int cnt;
    private List<PerDay> days;

    public int getCnt() {
        return cnt;
    }

    public List<PerDay> getDays() {
        return days;
    }

    /**
     * day is the day of the month as text ("05"), count the number of its lessons as text.
     */
    public static class PerDay implements Serializable {
        private String day;
        private String count;

        public String getDay() {
            return day;
        }

        public String getCount() {
            return count;
        }
    }
}
