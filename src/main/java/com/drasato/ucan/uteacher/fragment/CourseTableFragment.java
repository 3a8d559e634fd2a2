/*
 * Shows a teacher's course list for a chosen day below a calendar, and adds a pull-down gesture
 * that moves a header view and refreshes the data. Taps on calendar days and the today callback
 * from the parent course fragment both call requestDayCourse, which fills the list adapter from
 * the server. Touch events arrive from HomeActivity through drTouchListener. While the list sits
 * at its top, they move the header's top margin. A long enough pull asks the server to clear its
 * course cache for the shown date, refreshes the calendar, and animates the header back.
 */
package com.drasato.ucan.uteacher.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratetec.R;
import com.bratetec.tools.ViewUtil;
import com.bratetec.ui.home.HomeActivity;
import com.drasato.ucan.uteacher.adapter.CourseTableCalendarAdapter;
import com.drasato.ucan.uteacher.adapter.CourseTableListAdapter;
import com.drasato.ucan.uteacher.api.API;
import com.drasato.ucan.uteacher.api.bean.ReturnData;
import com.drasato.ucan.uteacher.common.base.BaseFragment;
import com.drasato.ucan.uteacher.common.http.callback.SimpleHttpCallBack;
import com.drasato.ucan.uteacher.common.log.Logger;
import com.drasato.ucan.uteacher.common.utils.Utils;
import com.drasato.ucan.uteacher.entity.RespDayCourse;
import com.drasato.ucan.uteacher.entity.RespTableCourse;
import com.drasato.ucan.uteacher.interfaces.DRTouchListener;
import com.drasato.ucan.uteacher.widget.WrapContentLinearLayoutManager;
import com.drasato.ucan.uteacher.widget.calendar.Day;
import com.drasato.ucan.uteacher.widget.calendar.SlideCalendarView;

import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CourseTableFragment  extends BaseFragment implements CourseFragment.OnClickToday {
    /**
     * Host activity, kept so the touch listener can be installed on it here and restored when the
     * fragment is shown again.
     */
    private HomeActivity activity = null;
    RecyclerView            mRv;
    /**
     * Header view whose top margin the pull gesture moves; it is looked up in initMember and may
     * be null before that.
     */
    private RelativeLayout courseTableFragment_tv;
    CourseTableListAdapter  mAdapterList;
    /**
     * Touch coordinates of the gesture start and of the latest move; dx and dy are measured
     * between them.
     */
    private float mDownX;
    private float mDownY;
    private float mUpX;
    private float mUpY;
    private Handler handler=new Handler();
    /**
     * Set when a downward pull with the list at its top has moved the header, so ACTION_UP knows
     * it must settle the header.
     */
    private boolean isdown = false;
    /**
     * Set once the pull passes 80dp; on release it chooses the cache-clearing refresh over a plain
     * snap back.
     */
    private boolean isFresh = false;
    /**
     * Header margin at gesture start. Each ACTION_DOWN replaces it with the header's current top
     * margin, so the -40dp start value only matters before the first touch.
     */
    private int viewMarginTop = - (int) ViewUtil.dpToPx(40f);
    /**
     * Top margin from the layout as first inflated, which is the resting position the header
     * returns to.
     */
    private int viewMarginTopTemp = 0;
    public static CourseTableFragment newInstance() {
        return new CourseTableFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_table;
    }

    @SuppressLint("NewApi")
    @Override
    protected void initMember(View rootView) {
        // The cast requires the host to be a HomeActivity; registering the listener there is what
        // routes touches into this fragment.
        activity = (HomeActivity) getActivity();
        if(activity != null){
            activity.myTouchListener = drTouchListener;
        }
        mRv = (RecyclerView) find(R.id.courseTableFragment_rv_list);
        courseTableFragment_tv= (RelativeLayout) rootView.findViewById(R.id.courseTableFragment_tv);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) courseTableFragment_tv.getLayoutParams();
        // Read before any drag changes the margin, so both the snap back and setBackPosition can
        // restore the original value.
        viewMarginTopTemp  = layoutParams.topMargin;

        LinearLayoutManager ll = new WrapContentLinearLayoutManager(activity);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(ll);
        // The adapter gets three callbacks. A day tap loads that day's courses, page changes are
        // ignored, and the calendar request callback updates the hour total shown by the parent
        // course fragment.
        mAdapterList = new CourseTableListAdapter(getActivity(), new CourseTableListAdapter.ClickDay() {
            @Override
            public void onClick(View view, Day day) {
                requestDayCourse(day.getDate());
            }
        }, new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
            }
        }, new SlideCalendarView.RequestCallback() {
            @Override
            public void callback(Date date, Object object) {
                Activity act = getActivity();
                if (act != null && act instanceof HomeActivity) {
                    // The response is read as a map keyed by date. Its entry for the adapter's
                    // current date is itself a map whose cnt value becomes the right-hand text; a
                    // missing entry shows zero.
                    Object obj = ((Map) object).get(mAdapterList.getCurrentDate());
                    if (obj != null) {
                        ((HomeActivity)act).getCourseFragment()
                                .setRightText(((Map) obj).get("cnt") + "课时");
                    } else if (obj == null) {
                        ((HomeActivity)act).getCourseFragment().setRightText("0课时");
                    }
                }
            }
        });
        // Loads today's courses at start, so the list is filled before any day is tapped.
        requestDayCourse(new Date());
        mRv.setAdapter(mAdapterList);
    }

    /**
     * Requests the courses for date. A successful result replaces the list adapter's data, and any
     * other result leaves the list unchanged.
     */
    public void requestDayCourse(Date date) {
        API.getNewCourseRemind(date, new SimpleHttpCallBack<ReturnData<RespDayCourse>>() {
            @Override
            public void onSuccess(ReturnData<RespDayCourse> rd, Call call, Response response) {
                if (rd.isSuccess()) {
                    mAdapterList.setData(rd.getData());
                }
            }
        });
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void bizLogic(Bundle savedInstanceState) {
    }

    @Override
    public void onClick() {
        // Moves the calendar back to today and reloads today's list, the same request made at
        // startup.
        mAdapterList.today();
        requestDayCourse(new Date());
    }

    /**
     * Drives the pull-down header from raw touch events. Take a density where 80dp is 240px and a
     * start margin of -120px. Dragging 300px down sets the margin to -120 + 300/3 = -20, and since
     * 300 > 240 it marks isFresh. On release the margin jumps to 0 and the cache clear starts.
     */
    public DRTouchListener drTouchListener = new DRTouchListener() {
        @Override
        public boolean onTouch(MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = motionEvent.getY();
                    mDownX = motionEvent.getX();
                    if(courseTableFragment_tv!=null){
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) courseTableFragment_tv.getLayoutParams();
                        // Starting from the current margin lets a new drag continue from wherever
                        // the header was left.
                        viewMarginTop=layoutParams.topMargin;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    mUpY = motionEvent.getY();
                    mUpX = motionEvent.getX();

                    final float dy = (mUpY - mDownY);
                    float dx = (mUpX - mDownX);
                    // Only mostly vertical moves count, and only while the list cannot scroll
                    // further up, so ordinary list scrolling is not turned into a pull.
                    if (Math.abs(dy) > Math.abs(dx)) {
                        if (mRv != null && !mRv.canScrollVertically(-1)) {
                            // Upward drags leave the header where it is.
                            if (dy > 0) {
                                isdown = true;
                                final int setDistance = Utils.dip2px(activity,80f);
                                if (dy > setDistance) {
                                    int h = Utils.dip2px(activity,80f);
                                    Logger.log_hanhl().e(h);
                                    isFresh = true;
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setRefreshView((int)dy,false);
                                    }
                                });
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A release without a qualifying pull does nothing. After a pull, both flags
                    // are reset here so the next gesture starts clean.
                    if(isdown){
                        isdown = false;
                        if(isFresh) {
                            isFresh = false;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setRefreshView(0,true);
                                    requestClearCash();
                                }
                            });
                        }else{
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setRefreshView(viewMarginTopTemp,true);
                                }
                            });
                        }
                    }

                    break;
            }
            return true;
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Reinstalls this fragment's listener only when the host has none, so a listener set
            // by another fragment is not replaced.
            if(activity.myTouchListener == null){
                activity.myTouchListener = drTouchListener;
            }
        }

    }


    /**
     * With isFinish the value is used as the absolute top margin. Otherwise it is a drag distance,
     * damped to one third and added to the margin at gesture start.
     */
    private void setRefreshView(int dy,boolean isFinish){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) courseTableFragment_tv.getLayoutParams();
        if(isFinish){
            layoutParams.topMargin = dy;
        }else{
            layoutParams.topMargin = viewMarginTop + dy / 3;
        }
        courseTableFragment_tv.setLayoutParams(layoutParams);
    }

    private void setBackPosition(){
        // Animates the header from margin 0, where a finished pull leaves it, back to the layout
        // margin over 500 milliseconds.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, viewMarginTopTemp);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation){
                int i = (int) animation.getAnimatedValue();
                setRefreshView(i,true);
            }
        });
        valueAnimator.start();
    }

    private void requestClearCash(){
        // Captured once, so the success handler refreshes the same date that was sent in the
        // request.
        final Date date = mAdapterList.getCurrentDate();
        API.clearCourseCash(date, true, new SimpleHttpCallBack<ReturnData<RespTableCourse>>() {
            @Override
            public void onSuccess(ReturnData<RespTableCourse> rd, Call call, Response response) {
                if(rd.isSuccess()) {
                    mAdapterList.refreshCalendarView(date,rd.getData());
                    Date month = com.drasato.ucan.uteacher.widget.calendar.Utils.getMonthDate(date);
                    Date now = ((CourseTableCalendarAdapter)mAdapterList.getCalendarAdapter())
                            .getSlideCalendarView().getSelectedDay();
                    // The day list is reloaded only when the calendar's selected day falls in the
                    // month that was just refreshed; otherwise the visible list is left alone.
                    if(month.equals(com.drasato.ucan.uteacher.widget.calendar.Utils.getMonthDate(now))){
                        requestDayCourse(now);
                    }
                } else {
                    Utils.toast(rd.getMeta().getDesc());
                }
            }
            @Override
            public void onComplete() {
                super.onComplete();
                // Placed in onComplete rather than onSuccess, so the header animation does not
                // depend on a successful result.
                setBackPosition();
            }
        });
    }
}
