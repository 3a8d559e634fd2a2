package com.bratetec.ui.calendar.calendarview;

import java.util.ArrayList;
import java.util.List;

/**
 * What decorators may change on a day cell: spans laid over its whole text.
 */
public class DayViewFacade {

    final List<Object> spans = new ArrayList<>();

    public void addSpan(Object span) {
        spans.add(span);
    }
}
