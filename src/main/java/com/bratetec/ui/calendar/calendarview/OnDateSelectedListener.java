package com.bratetec.ui.calendar.calendarview;

import android.support.annotation.NonNull;

public interface OnDateSelectedListener {

    /**
     * Called when a day is selected/unselected
     *
     * @param dateView The DateView the event occurred in
     * @param date     The CalendarDay that was selected or unselected
     * @param selected true if the day is selected, false if unselected
     */
    void onDateSelected(@NonNull DateView dateView, @NonNull CalendarDay date, boolean selected);

}
