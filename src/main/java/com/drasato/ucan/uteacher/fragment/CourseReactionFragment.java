/*
 * Shows reminders for a selected day. They are fetched with API.getCourseRemind and pushed into
 * ReactionTableListAdapter, reloading on a day tap, on the header's today action, on a broadcast,
 * and on a pull-down gesture. drTouchListener, which HomeActivity holds in myTouchListener, drives
 * the pull-down: a drag moves a header's top margin by a third of the drag, and a release past
 * 80dp reloads the list and animates the header back. A usage tip animates open and closed,
 * pivoting on the image button given to initIb. isanim blocks overlapping animations and isOpen
 * records the result. The refresh receiver is registered in initMember and unregistered in
 * onDestroy.
 */
package com.drasato.ucan.uteacher.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetec.R;
import com.bratetec.tools.ViewUtil;
import com.bratetec.ui.home.HomeActivity;
import com.drasato.ucan.uteacher.adapter.ReactionTableListAdapter;
import com.drasato.ucan.uteacher.api.API;
import com.drasato.ucan.uteacher.api.bean.ReturnData;
import com.drasato.ucan.uteacher.common.base.BaseFragment;
import com.drasato.ucan.uteacher.common.http.callback.SimpleHttpCallBack;
import com.drasato.ucan.uteacher.common.utils.Utils;
import com.drasato.ucan.uteacher.entity.RespDayCourse;
import com.drasato.ucan.uteacher.interfaces.DRTouchListener;
import com.drasato.ucan.uteacher.pref.ReactionUseTipPref;
import com.drasato.ucan.uteacher.widget.WrapContentLinearLayoutManager;
import com.drasato.ucan.uteacher.widget.calendar.Day;

import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 课表提醒
 * 
 */
public class CourseReactionFragment extends BaseFragment implements CourseFragment.OnClickToday {
	public static final String RECEIVER_ACTION_REFRESH_REACTION_LIST = "action.refresh.course.reaction";
	/**
	 * Milliseconds showFirst waits before folding the tip away on its own.
	 */
	private static final long DELAY = 5000;
	RecyclerView mRv;
	ReactionTableListAdapter mAdapterList;
	RefreshListReceiver mReceiver;
	/**
	 * 打开关闭过程中
	 */
	boolean isanim = false;
	TextView mTvUseTip;
	/**
	 * 代表了显示状态
	 */
	boolean isOpen = true;
	int animateCounter;
	/**
	 * i知道
	 */
	View ib;
	/**
	 * 收缩的比例
	 */
	float scaleRate = 0.08f;
	/**
	 * Header whose top margin the pull-down gesture moves.
	 */
	private RelativeLayout courseTableFragment_tv;

	/**
	 * Start point of the current gesture, recorded on ACTION_DOWN; each move measures its deltas
	 * from it.
	 */
	private float mDownX;
	private float mDownY;
	private float mUpX;
	private float mUpY;
	private HomeActivity activity = null;
	/**
	 * Posts the margin changes and the delayed snap-back.
	 */
	private Handler h = new Handler();
	private boolean isdown = false;// 判断是否可以拉动
	/**
	 * Set once a downward drag passes 80dp; cleared on release, where it triggers the reload.
	 */
	private boolean isFresh = false;

	public static CourseReactionFragment newInstance() {
		return new CourseReactionFragment();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_course_table;
	}

	@Override
	protected void initMember(View rootView) {
		activity = (HomeActivity) getActivity();
		if (activity != null) {
			// Claims the host's touch listener as soon as the views are built.
			activity.myTouchListener = drTouchListener;
		}
		courseTableFragment_tv = (RelativeLayout) rootView.findViewById(R.id.courseTableFragment_tv);
		mTvUseTip = (TextView) rootView.findViewById(R.id.courseTableFragment_tv_useTip);
		// If the pref allows it, the tip stays visible and folds after DELAY. Otherwise it is
		// hidden and collapsed over 200 ms, ending with isOpen false.
		if (ReactionUseTipPref.isShow()) {
			showFirst(ib);
		} else {
			mTvUseTip.setVisibility(View.INVISIBLE);
			isanim = true;
			hide(mTvUseTip, new Runnable() {
				@Override
				public void run() {
					isOpen = false;
					isanim = false;
				}
			}, 200);
		}
		LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) courseTableFragment_tv.getLayoutParams();
		// The layout's margin becomes the resting position that releases and setBackPosition
		// return to.
		viewMarginTopTemp = headerLayoutParams.topMargin;
		// 初始化数据
		mRv = (RecyclerView) find(R.id.courseTableFragment_rv_list);
		LinearLayoutManager ll = new WrapContentLinearLayoutManager(getActivity());
		ll.setOrientation(LinearLayoutManager.VERTICAL);
		mRv.setLayoutManager(ll);
		mAdapterList = new ReactionTableListAdapter(getActivity(), new ReactionTableListAdapter.ClickDay() {
			@Override
			public void onClick(View view, Day day) {
				requestDayCourse(day.getDate());
			}
		});
		mRv.setAdapter(mAdapterList);

		mReceiver = new RefreshListReceiver();
		if (getActivity() != null) {
			IntentFilter filter = new IntentFilter(RECEIVER_ACTION_REFRESH_REACTION_LIST);
			// Registered on the activity; onDestroy unregisters it from the same activity.
			getActivity().registerReceiver(mReceiver, filter);
		}

	}

	/**
	 * 根据指定的时间查询详情
	 * 
	 * @param date
	 */
	public void requestDayCourse(Date date) {
		API.getCourseRemind(date, new SimpleHttpCallBack<ReturnData<RespDayCourse>>() {

			@Override
			public void onSuccess(ReturnData<RespDayCourse> rd, Call call, Response response) {
				// Only a successful response replaces the adapter data; otherwise the current list
				// stays.
				if (rd.isSuccess()) {
					mAdapterList.setData(rd.getData());
				}
			}
		});
	}

	@Override
	protected void addListener() {
		mTvUseTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while the tip animates; otherwise it folds the tip and spins the button
				// one more turn.
				if (!isanim) {
					isanim = true;
					hide(ib, 400);
					spinButton(ib);
				}
			}
		});
	}

	@Override
	protected void bizLogic(Bundle savedInstanceState) {
		requestDayCourse(new Date());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On becoming visible, reclaims the host's touch listener only if none is set.
		if (!hidden && activity.myTouchListener == null) {
			activity.myTouchListener = drTouchListener;
		}
	}

	@Override
	public void onClick() {
		// Moves the adapter to today, then reloads today's reminders.
		mAdapterList.today();
		requestDayCourse(new Date());
	}

	// ---------------下拉刷新-----------------
	private int viewMarginTop = -(int) ViewUtil.dpToPx(40);
	/**
	 * Resting margin, read from the layout in initMember.
	 */
	private int viewMarginTopTemp = 0;

	/**
	 * With isFinish, dy is used as the margin itself. Otherwise the header moves a third of the
	 * drag from the margin at touch-down: a -120 px margin and a 150 px drag give -120 + 50 = -70
	 * px.
	 */
	private void setRefreshView(int dy, boolean isFinish) {
		LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) courseTableFragment_tv.getLayoutParams();
		if (isFinish) {
			headerLayoutParams.topMargin = dy;
		} else {
			headerLayoutParams.topMargin = viewMarginTop + dy / 3;
		}
		courseTableFragment_tv.setLayoutParams(headerLayoutParams);
	}

	/**
	 * 设置回到初始位置
	 */
	private void setBackPosition() {
		// Animates the margin over 500 ms from 0, where a refresh release left it, to the resting
		// margin.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, viewMarginTopTemp);
		valueAnimator.setDuration(500);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int dy = (int) animation.getAnimatedValue();
				setRefreshView(dy, true);
			}
		});
		valueAnimator.start();
	}

	/**
	 * 重新加载所选日期的列表，延迟后回弹到初始位置
	 */
	private void requestClearCash() {
		requestDayCourse(mAdapterList.getSelectDate());
		// The header waits 300 ms at 0 before returning; the reload is not awaited.
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				setBackPosition();
			}
		}, 300);
	}

	public DRTouchListener drTouchListener = new DRTouchListener() {

		@Override
		public boolean onTouch(MotionEvent ev) {
			// Final so the posted runnables can capture them.
			final float deltaY;
			final float deltaX;
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mDownY = ev.getY();
					mDownX = ev.getX();
					if (courseTableFragment_tv != null) {
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) courseTableFragment_tv.getLayoutParams();
						viewMarginTop = layoutParams.topMargin;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					mUpY = ev.getY();
					mUpX = ev.getX();
					deltaY = mUpY - mDownY;
					deltaX = mUpX - mDownX;

					// Only mostly vertical drags count, and only while the list cannot scroll
					// further up.
					if (Math.abs(deltaY) > Math.abs(deltaX)) {

						if (mRv != null && !mRv.canScrollVertically(-1)) {

							if (deltaY > 0) {// 向下滑
								isdown = true;
								// The threshold uses raw finger travel, not the damped margin; at
								// density 2, 80dp is 160 px.
								if (deltaY > Utils.dip2px(activity, 80)) {// 如果在屏幕上下滑超过80dp，则认为需要刷新
									isFresh = true;
								}
								// Posted rather than applied inline, so the layout change runs
								// after this event is handled.
								h.post(new Runnable() {
									@Override
									public void run() {
										setRefreshView((int) deltaY, false);
									}
								});
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					if (isdown) {// 拉动后的操作
						isdown = false;
						// Past the threshold the list reloads and the header snaps to 0, then
						// animates back. Below it, it returns at once to the resting margin.
						if (isFresh) {// 拉动超过阈值
							isFresh = false;
							h.post(new Runnable() {
								@Override
								public void run() {
									setRefreshView(0, true);
									requestClearCash();
								}
							});
						} else {// 原压回去
							h.post(new Runnable() {
								@Override
								public void run() {
									setRefreshView(viewMarginTopTemp, true);
								}
							});
						}
					}
					break;
				default:
					break;
			}
			// Every event is consumed.
			return true;
		}
	};

	/**
	 * Makes the tip visible, then opens or closes it by isOpen; during an animation only the
	 * visibility changes.
	 */
	public void toggleUseTip(View v) {
		mTvUseTip.setVisibility(View.VISIBLE);
		if (!isanim) {
			isanim = true;
			if (isOpen) {
				hide(v, 400);
			} else {
				show(v, 400);
			}
		}
	}

	/**
	 * Two-stage fold: the tip shrinks horizontally, around the button's centre, to the
	 * button-to-tip width ratio, then slides up to -50dp and runs r. Example: a 40 px button and a
	 * 400 px tip give scaleRate 0.1. A tip with no width yet keeps the previous rate, 0.08 at
	 * first.
	 */
	public void hide(final View v, final Runnable r, final long time) {
		if (mTvUseTip.getWidth() > 0) {
			scaleRate = (v.getWidth() * 1.0f) / (mTvUseTip.getWidth());
		}
		mTvUseTip.setPivotX(v.getX() + v.getWidth() / 2);
		mTvUseTip.animate().scaleX(scaleRate).setInterpolator(new DecelerateInterpolator()).setDuration(time).setListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				// Clearing the listener stops the second animation from firing this callback
				// again.
				mTvUseTip.animate().setListener(null).y(-Utils.dip2px(getHoldActivity(), 50)).setDuration(time).withEndAction(r);
			}
		});
	}

	public void hide(View v, long time) {
		hide(v, new Runnable() {
			@Override
			public void run() {
				isanim = false;
				isOpen = false;
			}
		}, time);
	}

	public void show(final View v, final Runnable r, final long time) {
		mTvUseTip.setVisibility(View.VISIBLE);
		mTvUseTip.setPivotX(v.getX() + v.getWidth() / 2);
		// Reverse of hide: the tip slides down to 20dp with scaleY restored, then widens back to
		// full size.
		mTvUseTip.animate().y(Utils.dip2px(getHoldActivity(), 20)).scaleY(1).setDuration(time).setListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				mTvUseTip.animate().setListener(null).scaleX(1).setInterpolator(new DecelerateInterpolator()).setDuration(time).withEndAction(r);
			}
		});
	}

	public void show(View v, long time) {
		show(v, new Runnable() {
			@Override
			public void run() {
				isOpen = true;
				isanim = false;
			}
		}, time);
	}

	/**
	 * Must run before any tip animation that uses ib; CourseFragment passes its image button on
	 * every clickReaction.
	 */
	public void initIb(View ib) {
		this.ib = ib;
	}

	/**
	 * Uses the same tag counter as CourseFragment's button listener, so spins from either place
	 * keep accumulating.
	 */
	private void spinButton(View v) {
		Integer i = Integer.parseInt("" + v.getTag());
		i++;
		v.setTag(i);
		v.animate().rotationY(i * 360).setDuration(800);
	}

	public void showFirst(final View ib) {
		// Counts this showing in the pref; the tip stays open, and isanim blocks taps until DELAY
		// passes and it folds.
		ReactionUseTipPref.increase();
		mTvUseTip.setVisibility(View.VISIBLE);
		isanim = true;
		mTvUseTip.postDelayed(new Runnable() {
			@Override
			public void run() {
				hide(ib, 400);
				spinButton(ib);
			}
		}, DELAY);
	}

	// 刷新提醒列表
	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the day currently selected in the adapter.
			requestDayCourse(mAdapterList.getSelectDate());
		}
	}
}
