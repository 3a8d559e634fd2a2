package com.bratetec.ui.calendar.calendarview;

/**
 * 当当月变化的时候该接口被回调
 */
public interface OnMonthChangedListener {

    /**
     * Called when the selected month is changed
     *
     * @param widget the DateView whose month was changed
     * @param date   a CalendarDay that is within the newly selected month
     */
    void onMonthChanged(DateView widget, CalendarDay date);
}
