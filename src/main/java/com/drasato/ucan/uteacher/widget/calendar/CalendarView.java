/*
 * Builds one month grid: a header view above six horizontal rows of seven cells, and each cell
 * wraps an item view made by the supplied Adapter. setAdapter must run first, because init uses
 * the adapter to create the cells and a MonthPanel to compute the days. refresh then walks all 42
 * cells and hands each one its Day from the panel's grid, plus an optional data object.
 * selectMonth recomputes the panel, notifies the month listener and rebinds every cell, while the
 * selected day is kept truncated to midnight.
 */
package com.drasato.ucan.uteacher.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarView extends LinearLayout {

    //(rows,column)
    RelativeLayout[][] views = new RelativeLayout[6][7];

    MonthPanel mMonthPanel;

    OnDaySelectedListener mOnDaySelectedListener;

    OnMonthSelectedListener mOnMonthSelectedListener;

    View mHeaderView;

    Date selectDay;

    Adapter mAdapter;

    /**
     * Row layouts are kept so the sixth row (index 5) can be shown or hidden as a whole.
     */
    LinearLayout[] rows = new LinearLayout[6];

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        setOrientation(VERTICAL);
        mHeaderView = new HeaderView(getContext());
        addView(mHeaderView);
        // Starts on the current month; selectMonth later replaces the panel's date.
        mMonthPanel = new MonthPanel(new Date());

        // Width 0 with weight 1 splits each row into seven equal columns; one params object is
        // shared by every cell.
        LinearLayout.LayoutParams lpRow = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpRow.weight = 1;
        lpRow.gravity = Gravity.CENTER;
        for (int i = 0; i < 6; i++) {
            LinearLayout row = new LinearLayout(getContext());
            rows[i] = row;
            row.setOrientation(HORIZONTAL);
            for (int j = 0; j < 7; j++) {
                RelativeLayout view = new RelativeLayout(getContext());
                view.setGravity(Gravity.CENTER);
                // Each cell gets one item view from createViewHolder; UniversalHolder stores
                // itself as that view's tag, which refresh reads back through getTag.
                views[i][j] = view;
                //自定义渲染
                view.addView(mAdapter.createViewHolder(CalendarView.this, mMonthPanel).itemView);
                row.addView(view, lpRow);
            }
            addView(row);
        }
        selectDay = formatDay(new Date());
    }

    public void selectMonth(Date date) {
        mMonthPanel.setDate(date);
        if (null != mOnMonthSelectedListener) {
            mOnMonthSelectedListener.onMonthSelected(mMonthPanel);
        }
        refresh();
    }

    public Date getSelectDay() {
        return selectDay;
    }

    public void setSelectDay(Date selectDay) {
        this.selectDay = formatDay(selectDay);
        refresh();
    }

    public void setSelectDay(Date selectDay, Object obj) {
        this.selectDay = formatDay(selectDay);
        refresh(obj);
    }


    /**
     * Truncates to midnight by formatting as yyyy-MM-dd and parsing the text back; if parsing
     * throws, the current time is returned instead.
     */
    private Date formatDay(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        try {
            d = format.parse(format.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public synchronized void refresh() {
        refresh(null);
    }

    /**
     * The same obj is passed to bindData for every cell, so one month's loaded data reaches all 42
     * cells; a container with no child is skipped.
     */
    public synchronized void refresh(Object obj) {
        for (int i = 0; i < views.length; i++) {
            for (int j = 0; j < views[i].length; j++) {
                View view = views[i][j].getChildAt(0);
                if (null != view) {
                    // Cell (i, j) is bound to the Day at the same row and column of the panel's
                    // grid.
                    mAdapter.bindData(CalendarView.this, mMonthPanel, mMonthPanel.getDays()[i][j], (UniversalHolder) view.getTag(), obj);
                }
            }
        }
    }

    /**
     * 隐藏掉空白行
     */
    public void showSixthRowIfUsed() {
        // blankY counts the rows holding days of this month, so only a six-row month makes the
        // last row visible; this method never hides it.
        if (getMonthPanel().getBlankY() == 6) {
            rows[5].setVisibility(VISIBLE);
        }
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(Adapter mAdapter) {
        // init needs mAdapter to create the cells, so the field is set before init runs; refresh
        // then binds the initial month.
        this.mAdapter = mAdapter;
        init();
        refresh();
    }

    public MonthPanel getMonthPanel() {
        return mMonthPanel;
    }

    public RelativeLayout[][] getViews() {
        return views;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setOnMonthSelectedListener(OnMonthSelectedListener onSelectedListener) {
        mOnMonthSelectedListener = onSelectedListener;
    }

    public void setOnDaySelectedListener(OnDaySelectedListener onDateSelectedListener) {
        mOnDaySelectedListener = onDateSelectedListener;
    }

    /**
     * T is the holder type created for each cell, and K is the per-month data type that request
     * returns and bindData receives.
     */
    public static interface Adapter<T extends UniversalHolder, K> {

        T createViewHolder(final CalendarView calendarView, final MonthPanel monthPanel);

        void bindData(final CalendarView calendarView, final MonthPanel monthPanel, final Day e, T holder, K obj);

        /**
         * SlideCalendarPagerAdapter calls this from a background thread, once per uncached month.
         */
        K request(Date date);
    }

    public static interface OnDaySelectedListener {
        public void onDaySelected(Day d);
    }

    public static interface OnMonthSelectedListener {
        public void onMonthSelected(MonthPanel e);
    }
}
