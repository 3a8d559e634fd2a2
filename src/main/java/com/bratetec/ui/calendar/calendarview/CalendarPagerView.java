/*
 * Abstract ViewGroup that lays out one calendar page from its children by index: seven weekday
 * labels first, then day cells that the subclass adds in order through addDayView. Child order is
 * therefore grid order, seven per row, with a half-height label row above square day rows. Each
 * cell takes its decoration and selected state from the owning DateView and reports clicks back to
 * it.
 */
package com.bratetec.ui.calendar.calendarview;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetec.ui.calendar.format.WeekDayFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;

/**
 * One page of the calendar: a row of weekday labels, then the day cells that buildDayViews adds,
 * seven to a row, starting at the week that holds firstViewDay. getRows counts the label row.
 */
@SuppressLint("ViewConstructor")
public abstract class CalendarPagerView extends ViewGroup implements View.OnClickListener {

    private static final int DAYS_IN_WEEK = 7;

    private final DateView mDateView;

    protected final CalendarDay mFirstViewDay;

    private final Collection<DayLayout> mDayViews = new ArrayList<>();

    public CalendarPagerView(DateView dateView, CalendarDay firstViewDay, int firstDayOfWeek) {
        super(dateView.getContext());
        mDateView = dateView;
        mFirstViewDay = firstViewDay;
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            // Maps position i to a Calendar weekday 1..7 counted from firstDayOfWeek, e.g. MONDAY
            // (2) first and i 6 give (1+6)%7+1 = 1, which is SUNDAY.
            label.setText(WeekDayFormatter.DEFAULT.format((firstDayOfWeek - 1 + i) % DAYS_IN_WEEK + 1));
            addView(label);
        }
        Calendar calendar = firstViewDay.getCalendar();
        // Days to step back from firstViewDay to its week's start; adding 7 keeps it non-negative,
        // e.g. a Wednesday (4) with Sunday (1) first gives 3.
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + DAYS_IN_WEEK) % DAYS_IN_WEEK;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        // buildDayViews runs inside this constructor, so an override can rely on mFirstViewDay and
        // mDateView but not on fields its own subclass initialises.
        buildDayViews(mDayViews, calendar);
    }

    /**
     * Adds the cell for the calendar's day and moves the calendar on by one day.
     */
    protected void addDayView(Collection<DayLayout> dayViews, Calendar calendar) {
        CalendarDay day = CalendarDay.from(calendar);
        DayLayout dayView = new DayLayout(getContext(), day);
        dayView.setEnabled(isDayEnabled(day));
        dayView.setOnClickListener(this);
        // The decoration comes from DateView.decorate, and the cell shows selected only when its
        // day equals the view's selected date.
        dayView.apply(mDateView.decorate(day), day.equals(mDateView.getSelectedDate()));
        dayViews.add(dayView);
        addView(dayView);
        // Advancing the shared Calendar here lets buildDayViews call addDayView in a plain loop to
        // fill consecutive days.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
    }

    protected abstract void buildDayViews(Collection<DayLayout> dayViews, Calendar calendar);

    protected abstract boolean isDayEnabled(CalendarDay day);

    protected abstract int getRows();

    @Override
    public void onClick(View view) {
        if (view instanceof DayLayout) {
            mDateView.onDateClicked(((DayLayout) view).getDay());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = width / DAYS_IN_WEEK;
        for (int i = 0; i < getChildCount(); i++) {
            // The seven label children are half a cell tall and every later child is a square
            // cell, e.g. width 700 gives 100×50 labels and 100×100 days.
            int height = i < DAYS_IN_WEEK ? cell / 2 : cell;
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // Height is half a row for labels plus getRows()-1 full rows, so getRows must count the
        // label row; 700 wide with 7 rows gives 50+600 = 650.
        setMeasuredDimension(width, cell / 2 + cell * (getRows() - 1));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getMeasuredWidth() / DAYS_IN_WEEK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int row = i / DAYS_IN_WEEK;
            int left = (i % DAYS_IN_WEEK) * cell;
            // Row 0 is the label row at the top; row r below it starts at cell/2 + (r-1)*cell,
            // e.g. row 2 with cell 100 starts at 150.
            int top = row == 0 ? 0 : cell / 2 + (row - 1) * cell;
            child.layout(left, top, left + cell, top + child.getMeasuredHeight());
        }
    }
}
