/*
 * Shows a profile header for one student above a menu of rows that open detail screens. onInitData
 * reads the StudentInfo and school code from the arguments, and onInitView draws the header from
 * that copy. Because isNeedFetch returns true, fetchData also requests fresh data through
 * StudentProfileRequest. On success it replaces mCustomer, stamps the school code on it and
 * redraws the header. Row clicks reach onClick, which branches by view id to one navigate method
 * per row. Most of those methods pass a user id and the school code, while the personal and error
 * book screens receive the whole StudentInfo.
 */
package com.bratetec.ui.student;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.primary.Prefs;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ResponseMessage;
import com.bratetec.protocol.model.StudentInfo;
import com.bratetec.protocol.request.StudentProfileRequest;
import com.bratetec.tools.FragmentUtils;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.widget.image.CircleImageView;
import com.bratetec.ui.widget.image.NetworkImageView;
import com.drasato.ucan.uteacher.activity.errorbook.ErrorBookListActivity;
import com.drasato.ucan.uteacher.activity.teachplan.TeachPlanListActivity;
import com.drasato.ucan.uteacher.widget.ToastUtils;

public class StudentProfileFragment extends BaseFragment  {
	private StudentInfo mCustomer;

	private CircleImageView mAvatar;
	private TextView mName;
	private TextView mPhone;
	private TextView mCode;
	private TextView mIcon;

	private ViewGroup mProfileLayout;
	private ViewGroup mInfoLayout;
	private ViewGroup mScoreLayout;
	private ViewGroup mReactionLayout;
	private ViewGroup mCourseLayout;
	private ViewGroup mErrorbookLayout;
	private ViewGroup mTeachPlanLayout;
	private FrameLayout mFirstLine;
	private FrameLayout mSecondLine;
	private FrameLayout mThirdLine;
	private FrameLayout mForthLine;
	private FrameLayout mBottomLine;

	/**
	 * School code from the arguments. It is copied onto each successfully fetched StudentInfo and
	 * again before the error book opens.
	 */
	private String mSchoolCode;

	@Override
	protected void onInitData(Bundle bundle) {
		mCustomer = (StudentInfo) bundle.getSerializable("student");
		mSchoolCode = bundle.getString("school");
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_student_profile;
	}

	@Override
	protected void onInitView(View contentView) {
		mActionbar.setTitle(R.string.customer_profile);
		mProfileLayout = (ViewGroup) contentView.findViewById(R.id.profile_layout);
		initHeaderView(mProfileLayout);
		updateHeader();

		mInfoLayout = (ViewGroup) contentView.findViewById(R.id.info);
		mScoreLayout = (ViewGroup) contentView.findViewById(R.id.score);
		mReactionLayout = (ViewGroup) contentView.findViewById(R.id.reaction);
		mCourseLayout = (ViewGroup) contentView.findViewById(R.id.course);
		mErrorbookLayout = (ViewGroup) contentView.findViewById(R.id.errorBook);
		mTeachPlanLayout = (ViewGroup) contentView.findViewById(R.id.teachPlan);
		mFirstLine = (FrameLayout) contentView.findViewById(R.id.first_line);
		mSecondLine = (FrameLayout) contentView.findViewById(R.id.second_line);
		mThirdLine = (FrameLayout) contentView.findViewById(R.id.third_line);
		mForthLine = (FrameLayout) contentView.findViewById(R.id.forth_line);
		mBottomLine = (FrameLayout) contentView.findViewById(R.id.bottom_line);

		// When Prefs reports isUpmarket, the info, score, course, error book and teach plan rows
		// are hidden along with all five divider lines. The reaction row stays visible in both
		// modes.
		mInfoLayout.setVisibility(Prefs.getInstance().isUpmarket() ? View.GONE : View.VISIBLE);
		mScoreLayout.setVisibility(Prefs.getInstance().isUpmarket() ? View.GONE : View.VISIBLE);
		mCourseLayout.setVisibility(Prefs.getInstance().isUpmarket() ? View.GONE : View.VISIBLE);
		mErrorbookLayout.setVisibility(Prefs.getInstance().isUpmarket() ? View.GONE : View.VISIBLE);
		mTeachPlanLayout.setVisibility(Prefs.getInstance().isUpmarket() ? View.GONE : View.VISIBLE);
		mFirstLine.setVisibility(Prefs.getInstance().isUpmarket() ? View.GONE : View.VISIBLE);
		mSecondLine.setVisibility(Prefs.getInstance().isUpmarket() ? View.GONE : View.VISIBLE);
		mThirdLine.setVisibility(Prefs.getInstance().isUpmarket() ? View.GONE : View.VISIBLE);
		mForthLine.setVisibility(Prefs.getInstance().isUpmarket() ? View.GONE : View.VISIBLE);
		mBottomLine.setVisibility(Prefs.getInstance().isUpmarket() ? View.GONE : View.VISIBLE);

		// Every row gets icon 0, so its icon is hidden. The click registration done inside
		// initItemView is what routes taps to onClick.
		initItemView(mInfoLayout, R.string.customer_info, 0);
		initItemView(mScoreLayout, R.string.customer_score,  0);
		initItemView(mReactionLayout, R.string.customer_reaction, 0);
		initItemView(mCourseLayout, R.string.customer_course, 0);
		initItemView(mErrorbookLayout, R.string.customer_error_book, 0);
		initItemView(mTeachPlanLayout, R.string.customer_teach_plan, 0);
	}

	private void initHeaderView(ViewGroup header) {
		mName = (TextView) header.findViewById(R.id.name);
		mPhone = (TextView) header.findViewById(R.id.mobile);
		mCode = (TextView) header.findViewById(R.id.code);
		mIcon = (TextView) header.findViewById(R.id.icon);
		mAvatar = (CircleImageView) header.findViewById(R.id.avatar);
		// Once a bitmap loads while the avatar is hidden, the avatar is shown and the
		// initial-letter icon is hidden. A null bitmap leaves the letter in place.
		mAvatar.setOnLoadListener(new NetworkImageView.OnLoadListener() {
			@Override
			public void onLoad(Bitmap bitmap, String url) {
				if (bitmap != null && mAvatar.getVisibility() != View.VISIBLE) {
					mAvatar.setVisibility(View.VISIBLE);
					mIcon.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initItemView(ViewGroup itemLayout, int textRes, int iconRes) {
		itemLayout.setOnClickListener(this);
		ImageView icon = (ImageView) itemLayout.findViewById(R.id.icon);
		if (iconRes == 0) {
			icon.setVisibility(View.GONE);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(iconRes);
		}
		if (textRes != 0) {
			TextView name = (TextView) itemLayout.findViewById(R.id.text);
			name.setText(textRes);
		}
	}

	/**
	 * Prefers the user id and falls back to the record id when the user id is empty. For example,
	 * userId "" and id "42" give code "42". With no customer, null is passed into the format
	 * string.
	 */
	private String getCustomerCode() {
		String code = null;
		if (mCustomer != null) {
			if (TextUtils.isEmpty(mCustomer.getUserId())) {
				code = mCustomer.getId();
			}
			else {
				code = mCustomer.getUserId();
			}
		}
		return AppContext.getString(R.string.customer_code,
				code);
	}

	/**
	 * Runs at view setup and again after each successful fetch. A null customer yields empty name
	 * and phone values, and the phone is filled only when hasPhone is true.
	 */
	private void updateHeader() {
		mName.setText(AppContext.getString(R.string.customer_name,
				mCustomer == null ? "" : mCustomer.getName()));
		mPhone.setText(AppContext.getString(R.string.customer_phone,
				mCustomer == null || !mCustomer.hasPhone() ? "" : mCustomer
						.getMobile()));
		mCode.setText(getCustomerCode());
		if (mCustomer != null) {
			// With no name, the letter icon is hidden and the avatar is shown directly. Otherwise
			// the first character becomes the placeholder, so "Li" shows "L" until an image loads.
			if (TextUtils.isEmpty(mCustomer.getName())) {
				mIcon.setVisibility(View.GONE);
				mAvatar.setVisibility(View.VISIBLE);
			} else {
				String first = mCustomer.getName().substring(0, 1);
				mIcon.setText(first);
			}
			// The URL is set in both branches; whether the avatar then replaces the letter is
			// decided by the OnLoadListener above.
			mAvatar.setUrl(mCustomer.getHeadImgUrl());
		}
	}

	@Override
	protected void fetchData() {
		// Loads through the fragment's loader manager under mGeneratedLoaderId. A null result on
		// success is ignored, so the header keeps its current data, and failures are shown through
		// ResponseMessage.
		StudentProfileRequest request = new StudentProfileRequest(getLoaderManager(), mGeneratedLoaderId,
				new AbstractCallbacks<StudentInfo>() {
					@Override
					protected void onSuccess(StudentInfo customer) {
						if (customer != null) {
							mCustomer = customer;
							mCustomer.setSchoolCode(mSchoolCode);
							updateHeader();
						}
					}

					@Override
					protected void onFail(ApiResponse<StudentInfo> response) {
						ResponseMessage.show(response);
					}
				});
		// The request is keyed by the record id of the current StudentInfo together with the
		// school code from the arguments.
		request.perform(mCustomer.getId(), mSchoolCode);
	}

	@Override
	protected boolean isNeedFetch() {
		return true;
	}

	/**
	 * Every row was registered with this fragment as its listener. VdsAgent is notified first, and
	 * ids not listed here are ignored.
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.score:
			navigateToScore();
			break;
		case R.id.info:
			navigateToPersonal();
			break;
		case R.id.reaction:
			navigateToReaction();
			break;
		case R.id.course:
			navigateToCourse();
			break;
		case R.id.errorBook:
			navigateToErrorBook();
			break;
		case R.id.teachPlan:
			navigateToTeachPlan();
			break;
		default:
			break;
		}
	}

	/**
	 * Hands over the whole StudentInfo, which may already be the refreshed copy from fetchData,
	 * under the "student" key that StudentPersonalFragment reads.
	 */
	private void navigateToPersonal() {
		Bundle bundle = new Bundle();
        bundle.putSerializable("student", mCustomer);
        FragmentUtils.navigateToNormalActivity(getActivity(), new StudentPersonalFragment(), bundle);
	}

	/**
	 * Score, reaction and course all pass the same "user" and "school" keys. The user id falls
	 * back to the record id just as in getCustomerCode.
	 */
	private void navigateToScore() {
		Bundle bundle = new Bundle();
		bundle.putString("user", TextUtils.isEmpty(mCustomer.getUserId()) ? mCustomer.getId() : mCustomer.getUserId());
		bundle.putString("school", mSchoolCode);
		FragmentUtils.navigateToNormalActivity(getActivity(), new StudentScoreFragment(), bundle);
	}

	private void navigateToReaction() {
		Bundle bundle = new Bundle();
		bundle.putString("user", TextUtils.isEmpty(mCustomer.getUserId()) ? mCustomer.getId() : mCustomer.getUserId());
		bundle.putString("school", mSchoolCode);
		FragmentUtils.navigateToNormalActivity(getActivity(), new StudentReactionFragment(), bundle);
	}

	private void navigateToCourse() {
		Bundle bundle = new Bundle();
		bundle.putString("user", TextUtils.isEmpty(mCustomer.getUserId()) ? mCustomer.getId() : mCustomer.getUserId());
		bundle.putString("school", mSchoolCode);
		FragmentUtils.navigateToNormalActivity(getActivity(), new StudentCourseFragment(), bundle);
	}

	/**
	 * Without a school code the screen does not open; a toast asks the user to try again later.
	 * Otherwise the code is stamped on the StudentInfo first.
	 */
	private void navigateToErrorBook() {
		if (mSchoolCode == null) {
			ToastUtils.showToast(getHolderActivity(), "正在访问服务器，请稍后重试!");
		} else {
			mCustomer.setSchoolCode(mSchoolCode);
			ErrorBookListActivity.start(getHolderActivity(), false, mCustomer);
		}
	}

	/**
	 * Opens directly with the current StudentInfo; unlike the error book, there is no school code
	 * check.
	 */
	private void navigateToTeachPlan() {
		TeachPlanListActivity.start(getHolderActivity(), false, mCustomer);
	}
}
