/*
 * Hosts two child fragments, a timetable and a reaction list, in one content container and
 * switches between them by hiding and showing them rather than replacing them. onCreateView hides
 * the host's action bar, binds the views, wires the listeners and then creates or recovers the
 * children by tag, so the table child is the one showing first. Each tab switch also points
 * HomeActivity's myTouchListener field at the visible child's drTouchListener. mFragmentCurrent
 * records the visible child; switchContent and the left text's click both consult it. After the
 * first layout a guide popup may appear, gated by a saved preference flag.
 */
package com.drasato.ucan.uteacher.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.ui.common.BaseActivity;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.home.HomeActivity;
import com.drasato.ucan.uteacher.common.utils.ApkUtils;
import com.drasato.ucan.uteacher.pref.SharedPreferencesHelper;
import com.drasato.ucan.uteacher.widget.GuidePopwindow;

/**
 * 课程模块容器
 * 
 */
public class CourseFragment extends BaseFragment {

	Button mBtnCourseTable, mBtnCourseReaction;
	TextView mTvRight, mTvLeft;
	ImageButton mIbRight;
	/**
	 * The child currently showing; switchContent compares against it by identity to skip redundant
	 * transactions, and the left-text listener checks it for OnClickToday.
	 */
	private Fragment mFragmentCurrent;
	// 课表
	private CourseTableFragment mFragmentCourseTable;
	// 准备
	private CourseReactionFragment mFragmentCourseReaction;
	/**
	 * Tags let bizLogic find children the child FragmentManager already holds, for example after
	 * recreation, instead of adding duplicates.
	 */
	private static final String TAG_COURSE_TABLE = "courseTable";
	private static final String TAG_COURSE_REACTION = "courseReaction";
	int animateCounter = 1;

	/**
	 * Cast from getActivity in onCreateView; clickCourse, clickReaction and onHiddenChanged
	 * dereference it, so the host must be a HomeActivity.
	 */
	private HomeActivity activity = null;
	/**
	 * 是否是课表
	 */
	private boolean isTable = true;
	/**
	 * Holds the guide flag; it is created before initMember so the layout listener can read it.
	 */
	private SharedPreferencesHelper helper;

	public static CourseFragment newInstance() {
		return new CourseFragment();
	}

	protected int getLayoutId() {
		return R.layout.fragment_course;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		helper = new SharedPreferencesHelper(getActivity());
		activity = (HomeActivity) getActivity();
		// 为了获取当前View对象引用
		View rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null, false);
		mActionbar = ((BaseActivity) getActivity()).getActionbar();
		mActionbar.hide();
		// Order matters: initMember binds the views that addListener uses, and bizLogic creates
		// mFragmentCourseReaction, which the right button and clickReaction dereference.
		initMember(rootView);
		addListener();
		bizLogic(savedInstanceState);
		return rootView;
	}

	@Override
	protected int getLayoutResource() {
		return super.getLayoutResource();
	}

	protected void initMember(final View rootView) {
		mTvLeft = (TextView) rootView.findViewById(R.id.courseFragment_tv_left);
		mTvRight = (TextView) rootView.findViewById(R.id.courseFragment_tv_right);
		mIbRight = (ImageButton) rootView.findViewById(R.id.courseFragment_ib_right);
		mBtnCourseTable = (Button) rootView.findViewById(R.id.courseFragment_tv_courseTable);
		mBtnCourseReaction = (Button) rootView.findViewById(R.id.courseFragment_tv_courseReaction);

		// The guide check waits for the first global layout so the popup has a laid-out anchor.
		// The listener removes itself, so the check runs once per view creation.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				isShowGuideWindow();
				rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	protected void addListener() {
		mTvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a child implementing OnClickToday reacts; the reaction child does, by
				// resetting its list to today.
				if (mFragmentCurrent != null && mFragmentCurrent instanceof OnClickToday) {
					((OnClickToday) mFragmentCurrent).onClick();
				}
			}
		});
		// The tag is a tap counter that the reaction child's spinButton also increments. Each tap
		// rotates to counter × 360 degrees, one extra full turn per tap; the third tap reaches
		// 1080.
		mIbRight.setTag(0);
		mIbRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// toggleUseTip ignores the call while a tip animation runs, but the spin below
				// still happens on every tap.
				mFragmentCourseReaction.toggleUseTip(v);
				// Concatenation turns the Integer tag into a string for parseInt; a non-numeric
				// tag would throw NumberFormatException.
				Integer i = Integer.parseInt("" + v.getTag());
				i++;
				v.setTag(i);
				v.animate().rotationY(i * 360).setDuration(800);
			}
		});
		mBtnCourseTable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickCourse();
			}
		});
		mBtnCourseReaction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickReaction();
			}
		});
	}

	/**
	 * Selects the table tab: routes the activity's touch listener, swaps the two buttons' colours,
	 * shows the table child, and shows the right text while hiding the image button.
	 */
	public void clickCourse() {
		isTable = true;
		activity.myTouchListener = mFragmentCourseTable.drTouchListener;
		mBtnCourseTable.setTextColor(AppContext.getColor(R.color.white));
		mBtnCourseTable.setBackground(AppContext.getDrawable(R.drawable.shape_circle_btn_black_left));
		mBtnCourseReaction.setTextColor(AppContext.getColor(R.color.text_deep));
		mBtnCourseReaction.setBackground(AppContext.getDrawable(R.drawable.shape_circle_btn_white_right));
		switchContent(mFragmentCourseReaction, mFragmentCourseTable);
		mTvRight.setVisibility(View.VISIBLE);
		mIbRight.setVisibility(View.GONE);
	}

	public void clickReaction() {
		isTable = false;
		activity.myTouchListener = mFragmentCourseReaction.drTouchListener;
		mBtnCourseTable.setTextColor(AppContext.getColor(R.color.text_deep));
		mBtnCourseTable.setBackground(AppContext.getDrawable(R.drawable.shape_circle_btn_white_left));
		mBtnCourseReaction.setTextColor(AppContext.getColor(R.color.white));
		mBtnCourseReaction.setBackground(AppContext.getDrawable(R.drawable.shape_circle_btn_black_right));

		switchContent(mFragmentCourseTable, mFragmentCourseReaction);
		mTvRight.setVisibility(View.GONE);
		mIbRight.setVisibility(View.VISIBLE);
		// Hands the image button to the reaction child so its tip animations pivot on, and spin,
		// this same button.
		mFragmentCourseReaction.initIb(mIbRight);

	}

	/**
	 * A table child found by tag is shown and a found reaction child is hidden, so the table is
	 * visible after recreation. A new reaction child is only created here, not added;
	 * switchContent adds it under its tag on the first switch.
	 */
	protected void bizLogic(Bundle savedInstanceState) {
		// 初始化数据
		FragmentManager fm = getChildFragmentManager();
		mFragmentCourseTable = (CourseTableFragment) fm.findFragmentByTag(TAG_COURSE_TABLE);
		mFragmentCourseReaction = (CourseReactionFragment) fm.findFragmentByTag(TAG_COURSE_REACTION);
		FragmentTransaction tr = fm.beginTransaction();
		if (mFragmentCourseTable == null) {
			mFragmentCourseTable = CourseTableFragment.newInstance();
			tr.add(R.id.courseFragment_fl_content, mFragmentCourseTable, TAG_COURSE_TABLE);
		} else {
			tr.show(mFragmentCourseTable);
		}
		if (mFragmentCourseReaction == null) {
			mFragmentCourseReaction = CourseReactionFragment.newInstance();
		} else {
			tr.hide(mFragmentCourseReaction);
		}
		tr.commit();
		// Starts as the table, matching isTable's initial true.
		mFragmentCurrent = mFragmentCourseTable;
	}

	/**
	 * 替换当前Fragment
	 * 
	 * @param fragment
	 */
	public void replaceFragment(Fragment fragment) {
		FragmentTransaction tr = getChildFragmentManager().beginTransaction();
		// Unlike switchContent, replace removes the fragments already in the container and adds
		// this one with no tag.
		tr.replace(R.id.courseFragment_fl_content, fragment);
		tr.commit();
		mFragmentCurrent = fragment;
	}

	/**
	 * 切换Fragemnt
	 * 
	 * @param from
	 * @param to
	 */
	public void switchContent(Fragment from, Fragment to) {
		// Identity check makes a click on the active tab a no-op. Example: on the first
		// clickReaction the reaction child is not added yet, so the table is hidden and the
		// reaction child is added under TAG_COURSE_REACTION.
		if (mFragmentCurrent != to) {
			mFragmentCurrent = to;
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.courseFragment_fl_content, to,
						to == mFragmentCourseReaction ? TAG_COURSE_REACTION : TAG_COURSE_TABLE).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Restores a touch listener only when the activity has none, choosing the child by
		// isTable; an existing listener is left in place.
		if (!hidden && activity.myTouchListener == null) {
			if (isTable) {
				activity.myTouchListener = mFragmentCourseTable.drTouchListener;
			} else {
				activity.myTouchListener = mFragmentCourseReaction.drTouchListener;
			}
		}
	}

	public void setRightText(String text) {
		mTvRight.setText(text);
	}

	/**
	 * 判断代理是否需要显示引导页
	 */
	private void isShowGuideWindow() {
		String currentVersion = ApkUtils.getVersionName(getActivity());
		// The guide shows only when the installed version name equals this exact string and the
		// saved flag is still false.
		if (currentVersion != null && currentVersion.equals("1.9.1") && !helper.getIsCheckNew191()) {
			showGuideWindow();
		}
	}

	private void showGuideWindow() {
		View view = View.inflate(getActivity(), R.layout.tips_down_refresh, null);
		TextView button = (TextView) view.findViewById(R.id.tips_down_fresh_button);
		final GuidePopwindow window = new GuidePopwindow(getActivity(), view);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is saved both here and on any dismissal, so the guide appears at most
				// once however it is closed.
				helper.saveIsCheckNew191(true);
				if (window != null && window.isShowing()) {
					window.dismiss();
				}
			}
		});
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				helper.saveIsCheckNew191(true);
			}
		});
		window.showPopupWindow(getActionbar());
	}

	/**
	 * Does not call super and writes nothing to outState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Implemented by a child that should respond to the header's left text.
	 */
	public interface OnClickToday {
		void onClick();
	}

}
