package com.bratetec.ui.calendar.calendarview;

interface DateRangeIndex {

    /**
     * Get the number of wrapped days
     */
    int getCount();

    /**
     * Get the wrapped day at a index
     *
     * @param index target index
     * @return wrapped day
     */
    CalendarDay getItem(int index);

    /**
     * Get the index of the day.
     *
     * @param day wrapped day
     * @return index of the day
     */
    int indexOf(CalendarDay day);
}
