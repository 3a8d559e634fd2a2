/*
 * Listener with separate callbacks for a date change and a month change.
 */
package com.bratetec.ui.classtable;

import java.util.Calendar;

public interface DateChangeListener {

    void onDateChanged(Calendar calendar);

    void onMonthChanged(Calendar calendar);

}
