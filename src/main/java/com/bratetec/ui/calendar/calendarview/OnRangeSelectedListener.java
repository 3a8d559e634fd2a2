package com.bratetec.ui.calendar.calendarview;

import android.support.annotation.NonNull;

import java.util.List;

public interface OnRangeSelectedListener {

    /**
     * Called when a new range of dates is selected
     *
     * @param dateView the DateView the event occurred in
     * @param dates    List of currently selected dates
     */
    void onRangeSelected(@NonNull DateView dateView, @NonNull List<CalendarDay> dates);

}
