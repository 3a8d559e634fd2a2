/*
 * Backs the sliding calendar with exactly three CalendarView pages that are reused in a ring.
 * dates holds the month each page shows, left and right map a page index to its neighbour, and
 * instantiateItem reselects a page's month each time the page is attached. Selecting a month on
 * any page starts a background load through the Adapter's request. Results are cached per month in
 * map and delivered through mHandler, which refreshes the page only if it still shows that month
 * and then notifies the SlideCalendarView callback.
 */
package com.drasato.ucan.uteacher.widget.calendar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlideCalendarPagerAdapter<T extends UniversalHolder, K> extends PagerAdapter {

    public static final int NUM = 3;

    /**
     * Ring neighbours: left maps 0→2, 1→0 and 2→1, while right maps 0→1, 1→2 and 2→0.
     */
    public Map<Integer, Integer> left = new HashMap<>(5);

    public Map<Integer, Integer> right = new HashMap<>(5);

    public List<Date> dates = new ArrayList<>();

    /**
     * Shared cursor for switchMonth; after the constructor it sits one month past the current
     * month.
     */
    public Calendar currentCalendar = Calendar.getInstance();

    public ArrayList<CalendarView> mCalendarViews = new ArrayList<>();

    List<CalendarView> mListCalendarViews = new ArrayList<>();

    Context ctx;

    CalendarView.Adapter<T, K> adapter;

    SlideCalendarView mSlideCalendarView;

    SlideCalendarView.RequestCallback callback;

    /**
     * Keyed by Utils.getMonthDate values; written by worker threads and read by mHandler and by
     * callers, hence the synchronized wrapper.
     */
    Map<Date, K> map = Collections.synchronizedMap(new HashMap<Date, K>());

    public Map<Date, K> getMap() {
        return map;
    }

    public SlideCalendarPagerAdapter(Context ctx, SlideCalendarView scv, CalendarView.Adapter adapter) {
        this.ctx = ctx;
        this.mSlideCalendarView = scv;
        this.adapter = adapter;
        left.put(0, 2);
        left.put(1, 0);
        left.put(2, 1);
        right.put(2, 0);
        right.put(0, 1);
        right.put(1, 2);
        // Moving back two months and then forward one per page gives last month, this month and
        // next month at indexes 0, 1 and 2.
        switchMonth(-2);
        for (int i = 0; i < NUM; i++) {
            dates.add(switchMonth(1));
            CalendarView v = new CalendarView(ctx);
            mListCalendarViews.add(v);
            // setAdapter must come before selectMonth, because it creates the month panel and
            // cells that selectMonth refreshes.
            v.setAdapter(adapter);
            final int finalI = i;
            // The listener is attached before selectMonth, so the first selection already starts a
            // load for this page.
            v.setOnMonthSelectedListener(new CalendarView.OnMonthSelectedListener() {
                @Override
                public void onMonthSelected(MonthPanel e) {
                    requestData(finalI);
                }
            });
            v.selectMonth(dates.get(i));
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(lp);
            mCalendarViews.add(v);
        }
    }


    public Date switchMonth(int i) {
        currentCalendar.add(Calendar.MONTH, i);
        return currentCalendar.getTime();
    }

    public Date nextCacheDate(int position) {
        return dates.get(getRight().get(position));
    }

    public Date lastCacheDate(int position) {
        return dates.get(getLeft().get(position));
    }

    /**
     * Resets the three slots to the months around now, without moving currentCalendar.
     */
    public void today() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -2);
        for (int i = 0; i < NUM; i++) {
            c.add(Calendar.MONTH, 1);
            dates.set(i, c.getTime());
            mSlideCalendarView.setSelectedDay(new Date());
            mCalendarViews.get(i).selectMonth(c.getTime());
        }
    }

    @Override
    public int getCount() {
        return mCalendarViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // destroyItem never removes views, so a page may still sit in a parent and must be
        // detached before it is added again.
        if (mCalendarViews.get(position).getParent() != null) {
            ((ViewGroup) mCalendarViews.get(position).getParent()).removeView(mCalendarViews.get(position));
        }
        CalendarView mv = mCalendarViews.get(position);
        // Reapplies the slot's date, which onPageSelected may have changed while the page was off
        // screen.
        mv.selectMonth(dates.get(position));
        container.addView(mv);
        return mCalendarViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    public List<Date> getDates() {
        return dates;
    }

    public Map<Integer, Integer> getLeft() {
        return left;
    }

    public Map<Integer, Integer> getRight() {
        return right;
    }

    public ArrayList<CalendarView> getCalendarViews() {
        return mCalendarViews;
    }

    /**
     * A cache hit skips request, but a message is posted either way so the page still gets
     * refreshed.
     */
    private void requestData(final int position) {
        new Thread() {
            public void run() {
                Date date = Utils.getMonthDate(dates.get(position));
                if (!map.containsKey(date)) {
                    K obj = adapter.request(dates.get(position));
                    map.put(date, obj);
                }
                mHandler.obtainMessage(position, date).sendToTarget();
            }
        }.start();
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the adapter; msg.what is the page index and msg.obj is the month key.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //相同日期才跟进新！
            if (Utils.isSame(dates.get(msg.what), (Date) msg.obj, new SimpleDateFormat("yyyy-MM"))) {
                // Matching is done on yyyy-MM text, so a page moved to another month during the
                // load drops the old result; the callback then receives the whole cache map, not
                // just this month's entry.
                getCalendarViews().get(msg.what).refresh(map.get(msg.obj));
                //callback
                if (mSlideCalendarView.getCallback() != null) {
                    ((SlideCalendarView.RequestCallback) mSlideCalendarView.getCallback()).callback((Date) msg.obj, map);
                }
            }
        }
    };
}
