package com.bratetec.protocol.model;

import java.util.List;

/**
 * A month of the teacher's timetable (course/points): the number of lessons and the days of the
 * month that have one.
 */
public class ClassTable {

    private int cnt;
    private List<Integer> days;

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public List<Integer> getDays() {
        return days;
    }

    public void setDays(List<Integer> days) {
        this.days = days;
    }
}
