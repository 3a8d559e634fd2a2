/*
 * Maps a calendar day to the title text shown for it.
 */
package com.bratetec.ui.calendar.format;

import com.bratetec.ui.calendar.calendarview.CalendarDay;

public interface TitleFormatter {
    CharSequence format(CalendarDay day);
}
