/*
 * A swipeable month calendar built on LoopViewPager, using SlideCalendarPagerAdapter's three
 * reused pages. setAdapter creates the pager adapter, starts on page 1 (the current month) and
 * installs an internal page listener. On each selection that listener retargets calendarView,
 * fills the neighbour in the direction of travel with the adjacent month, and forwards events to
 * any listener set through setPageChangeListener. next, last and today drive the same path from
 * code, while the month-keyed data cache lives in the adapter.
 */
package com.drasato.ucan.uteacher.widget.calendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.bratetec.primary.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SlideCalendarView extends LoopViewPager {

    /**
     * Middle page of the three; it holds the current month after setAdapter or today.
     */
    public static final int INIT_POSITION = 1;

    CalendarView calendarView;

    Date mSelectedDay;

    Calendar mCalendar = Calendar.getInstance();

    ViewPager.OnPageChangeListener mPageChangeListener;

    SlideCalendarPagerAdapter mSlideCalendarPagerAdapter;

    RequestCallback callback;

    /**
     * Slot last chosen by onPageSelected, next or last.
     */
    int initPosition = INIT_POSITION;

    public SlideCalendarView(Context context) {
        super(context);
    }

    public SlideCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with an unspecified height and the pager is forced to the tallest
        // one, so it wraps its content; pages of 300 and 360 px give a 360 px pager.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public SlideCalendarPagerAdapter getAdapter() {
        return mSlideCalendarPagerAdapter;
    }

    /**
     * Overload for the cell adapter; the call below passes a PagerAdapter and so resolves to the
     * pager's own setAdapter.
     */
    public void setAdapter(CalendarView.Adapter adapater) {
        // The selected day starts at today, truncated to midnight.
        setSelectedDay(new Date());
        mSlideCalendarPagerAdapter = new SlideCalendarPagerAdapter(getContext(), this, adapater);
        calendarView = (CalendarView) mSlideCalendarPagerAdapter.getCalendarViews().get(INIT_POSITION);
        this.setAdapter(mSlideCalendarPagerAdapter);
        setCurrentItem(INIT_POSITION);
        mCalendar.setTime(getSelectedMonth());
        setOnPageChangeListener(mSimpleOnPageChangeListener);
    }

    public Date getSelectedMonth() {
        // Falls back to now until setAdapter has run.
        return (calendarView == null || mSlideCalendarPagerAdapter == null) ? new Date() : calendarView.getMonthPanel().getMonth().getDate();
    }

    public Map<Date, Object> getMap() {
        return mSlideCalendarPagerAdapter.getMap();
    }

    /**
     * Keys are month starts from Utils.getMonthDate, so any other Date finds nothing.
     */
    public Object getDataByDate(Date date) {
        return getMap().get(date);
    }

    public void next() {
        Calendar c = Calendar.getInstance();
        Date current = getSelectedMonth();
        c.setTime(current);
        c.add(Calendar.MONTH, 1);
        // Example: on page 1, right gives slot 2, which takes the month after the shown one and is
        // run through onPageSelected so its own right neighbour is filled before the pager moves
        // forward.
        initPosition = (Integer) mSlideCalendarPagerAdapter.getRight().get(getCurrentItem());
        //需要重新塞个月份日期。
        if (c.getTime() != mSlideCalendarPagerAdapter.getDates().get(initPosition)) {
            mSlideCalendarPagerAdapter.getDates().set(initPosition, c.getTime());
            ((CalendarView) mSlideCalendarPagerAdapter.getCalendarViews().get(initPosition)).selectMonth(c.getTime());
            mSimpleOnPageChangeListener.onPageSelected(initPosition);
        }
        setCurrentItem(getCurrentItem() + 1);
    }

    public void last() {
        Calendar c = Calendar.getInstance();
        Date current = getSelectedMonth();
        c.setTime(current);
        c.add(Calendar.MONTH, -1);
        // Mirrors next: the left slot takes the previous month before the pager moves back.
        initPosition = (Integer) mSlideCalendarPagerAdapter.getLeft().get(getCurrentItem());
        if (c.getTime() != mSlideCalendarPagerAdapter.getDates().get(initPosition)) {
            mSlideCalendarPagerAdapter.getDates().set(initPosition, c.getTime());
            ((CalendarView) mSlideCalendarPagerAdapter.getCalendarViews().get(initPosition)).selectMonth(c.getTime());
            mSimpleOnPageChangeListener.onPageSelected(initPosition);
        }
        setCurrentItem(getCurrentItem() - 1);
    }

    public void today() {
        mSlideCalendarPagerAdapter.today();
        setSelectedDay(new Date());
        // Jumps without animation; onPageSelected is run directly so that the neighbours are
        // refilled and row visibility is reset.
        setCurrentItem(INIT_POSITION, false);
        mSimpleOnPageChangeListener.onPageSelected(INIT_POSITION);
    }

    public Date getSelectedDay() {
        return mSelectedDay;
    }

    /**
     * Truncates to midnight via yyyy-MM-dd; if parsing fails, the previous value stays.
     */
    public void setSelectedDay(Date day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            this.mSelectedDay = format.parse(format.format(day));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    ViewPager.SimpleOnPageChangeListener mSimpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        // The page selected before this one; the difference against it gives the swipe direction
        // on the ring.
        int prePostion = INIT_POSITION;
        Calendar c = Calendar.getInstance();

        // Row 5 is first hidden on all three pages; showSixthRowIfUsed at the end may show it again on
        // the new page.
        @Override
        public void onPageSelected(int position) {

            //全部补偿回来~
            for (int i = 0; i < SlideCalendarPagerAdapter.NUM; i++) {
                // Index 5 is the sixth row of each page's grid.
                getCalendarViews().get(i).rows[5].setVisibility(View.GONE);
            }

            Log.e("pagePosition", position + "");
            calendarView = (CalendarView) mSlideCalendarPagerAdapter.getCalendarViews().get(position);
            initPosition = position;
            // On a ring of three, backward moves give -1 (1→0, 2→1) or 2 for the wrap 0→2; forward
            // moves give 1 or -2 for the wrap 2→0, and a difference of 0 also counts as forward.
            int diff = position - prePostion;
            c.setTime((Date) mSlideCalendarPagerAdapter.getDates().get(position));
            int alterPosition = 0;
            // moved back: refill the left neighbour with the previous month
            if (diff == 2 || diff == -1) {
                c.add(Calendar.MONTH, -1);
                mSlideCalendarPagerAdapter.getDates().set((Integer) mSlideCalendarPagerAdapter.getLeft().get(position), c.getTime());
                alterPosition = (Integer) mSlideCalendarPagerAdapter.getLeft().get(position);
            } else {
                c.add(Calendar.MONTH, 1);
                // Example: slots hold months m-1, m and m+1 and the pager moves 1→2, so the
                // difference is 1 and right(2), slot 0, becomes m+2.
                mSlideCalendarPagerAdapter.getDates().set((Integer) mSlideCalendarPagerAdapter.getRight().get(position), c.getTime());
                alterPosition = (Integer) mSlideCalendarPagerAdapter.getRight().get(position);
            }
            // Only slot 1 is reselected here; the other slots get their new month when
            // instantiateItem reapplies their date.
            if (alterPosition == INIT_POSITION) {
                ((CalendarView) mSlideCalendarPagerAdapter.getCalendarViews().get(alterPosition)).selectMonth(c.getTime());
            }
            prePostion = position;
            if (null != mPageChangeListener) {
                mPageChangeListener.onPageSelected(position);
            }
            //get calendar view
            getCalendarViews().get(position).showSixthRowIfUsed();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (null != mPageChangeListener) {
                mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            if (null != mPageChangeListener) {
                mPageChangeListener.onPageScrollStateChanged(state);
            }
        }

    };

    public RequestCallback getCallback() {
        return callback;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public List<CalendarView> getCalendarViews() {
        return getAdapter().getCalendarViews();
    }


    public void clearCache(Date date) {
        // Drops the month's cached data, so the next selection of that month requests it again.
        mSlideCalendarPagerAdapter.getMap().remove(Utils.getMonthDate(date));
    }

    /**
     * The adapter passes its whole month-keyed cache map as obj.
     */
    public static interface RequestCallback {
        void callback(Date date, Object obj);
    }
}
