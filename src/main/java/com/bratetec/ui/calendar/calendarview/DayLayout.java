/*
 * Checkable text cell that keeps its CalendarDay for click reporting. apply must follow
 * setEnabled, since it reads isEnabled to pick the text colour, and it rebuilds the label spans,
 * checked state and background in one pass.
 */
package com.bratetec.ui.calendar.calendarview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.CheckedTextView;

import com.bratetec.R;
import com.bratetec.ui.calendar.format.DayFormatter;

/**
 * One day cell. Checked means selected, shown as a filled circle; days outside the page's month
 * are disabled and greyed.
 */
@SuppressLint("ViewConstructor")
class DayLayout extends CheckedTextView {

    private final CalendarDay mDay;

    DayLayout(Context context, CalendarDay day) {
        super(context);
        mDay = day;
        setGravity(Gravity.CENTER);
    }

    CalendarDay getDay() {
        return mDay;
    }

    void apply(DayViewFacade facade, boolean selected) {
        SpannableString text = new SpannableString(DayFormatter.DEFAULT.format(mDay));
        for (Object span : facade.spans) {
            // Each decorator span covers the whole day label; with no spans the number shows
            // plain.
            text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        setChecked(selected);
        GradientDrawable circle = null;
        if (selected) {
            circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(getResources().getColor(R.color.actionbar_green));
        }
        // Unselected cells get a null background, so only the selected one shows the circle.
        setBackground(circle);
        // Selection wins over enabled state: white on the circle, else dark grey for days of the
        // page's month and light grey for the rest.
        setTextColor(selected ? Color.WHITE : isEnabled() ? Color.DKGRAY : Color.LTGRAY);
    }
}
