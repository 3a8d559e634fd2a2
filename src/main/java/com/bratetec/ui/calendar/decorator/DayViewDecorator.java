/*
 * Contract for calendar day decorators: a boolean test on a CalendarDay and a decorate call on a
 * DayViewFacade.
 */
package com.bratetec.ui.calendar.decorator;

import com.bratetec.ui.calendar.calendarview.CalendarDay;
import com.bratetec.ui.calendar.calendarview.DayViewFacade;

public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
