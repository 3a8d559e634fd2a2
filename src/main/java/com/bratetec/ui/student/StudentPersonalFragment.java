/*
 * Shows a read-only detail screen for one StudentInfo taken from the fragment arguments: father,
 * mother, student and message phone numbers, gender, grade, subjects, school, and a free-text
 * remark. onInitData has to run before onInitView, because every row reads mStudent. Rows are
 * built through a chain of initItemView overloads. The phone-row version wires the left icon to
 * dial and the right icon to sms. It then falls through to the four-argument version, which sets
 * the label and shows or hides the icons. systemConfig asks for the CALL_PHONE permission that the
 * ACTION_CALL intent in dial needs. If starting a call or the SMS screen throws, a short toast is
 * shown instead.
 */
package com.bratetec.ui.student;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.protocol.model.StudentInfo;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.tools.Constants;
import com.bratetec.tools.Toaster;
import com.bratetec.ui.common.BaseFragment;

public class StudentPersonalFragment extends BaseFragment {
	private StudentInfo mStudent;
	private ViewGroup mFatherLayout;
	private ViewGroup mMotherLayout;
	private ViewGroup mMobileLayout;
	private ViewGroup mMessageLayout;
	private ViewGroup mGenderLayout;
	private ViewGroup mGradeLayout;
	private ViewGroup mSubjectLayout;
	private ViewGroup mSchoolLayout;

	private TextView mSupplyText;
	private ViewGroup mSupplySeparator;

	/**
	 * Request code sent with the CALL_PHONE request so the permission result can be matched to it.
	 */
	private static final int PERMISSION_REQUEST_CODE = 17;

	@Override
	protected void systemConfig() {
		// The request goes through the host activity, so the permission result is delivered to the
		// activity, not to this fragment.
		ActivityCompat.requestPermissions(this.getActivity(), new String[]{android.Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);
	}

	@Override
	protected void onInitData(Bundle bundle) {
		// Expects a serializable StudentInfo under "student", as
		// StudentProfileFragment.navigateToPersonal puts it.
		mStudent = (StudentInfo) bundle.getSerializable("student");
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_student_personal;
	}

	@Override
	protected void onInitView(View contentView) {
		mActionbar.setTitle(R.string.customer_info);
		mFatherLayout = (ViewGroup) contentView.findViewById(R.id.father);
		mMotherLayout = (ViewGroup) contentView.findViewById(R.id.mother);
		mMobileLayout = (ViewGroup) contentView.findViewById(R.id.mobile);
		mMessageLayout = (ViewGroup) contentView.findViewById(R.id.message);
		mGenderLayout = (ViewGroup) contentView.findViewById(R.id.gender);
		mGradeLayout = (ViewGroup) contentView.findViewById(R.id.grade);
		mSubjectLayout = (ViewGroup) contentView.findViewById(R.id.subject);
		mSchoolLayout = (ViewGroup) contentView.findViewById(R.id.school);

		// Father and mother rows get both a call icon and a message icon; false puts the number in
		// right_text instead of border_text.
		initItemView(mFatherLayout, R.string.father_phone,
				R.drawable.mobile_icon, R.drawable.message_icon,
				mStudent.getFatherMobile(), false);
		initItemView(mMotherLayout, R.string.mother_phone,
				R.drawable.mobile_icon, R.drawable.message_icon,
				mStudent.getMotherMobile(), false);
		// The mobile and message rows use the text-only overload, so their call and message icons
		// stay hidden even when a number is present.
		initItemView(mMobileLayout, R.string.mobile_phone,
				mStudent.getMobile(), false);
		initItemView(mMessageLayout, R.string.message_phone,
				mStudent.getMsgMobile(), false);
		// The raw gender value is mapped through Constants.Gender.fromValue before display; true
		// places it in border_text.
		initItemView(mGenderLayout, R.string.gender,
				Constants.Gender.fromValue(mStudent.getGender()), true);
		initItemView(mGradeLayout, R.string.grade, mStudent.getClazz(), true);
		// Subjects come as an array and go through the overload that joins them into one string.
		initItemView(mSubjectLayout, R.string.subject, mStudent.getSubjects());
		initItemView(mSchoolLayout, R.string.school, mStudent.getSchool(), true);

		mSupplyText = (TextView) contentView.findViewById(R.id.supplement);
		mSupplySeparator = (ViewGroup) contentView
				.findViewById(R.id.separator_supply);

		// The remark is shown as-is in the supplement text, under the separator titled below.
		mSupplyText.setText(mStudent.getRemark());

		initSeparator(mSupplySeparator, R.string.supplement);
	}

	/**
	 * Builds a "tel:" URI, so "123" becomes "tel:123". Any Throwable, including a refused
	 * CALL_PHONE permission, is caught and reported with a toast rather than crashing the screen.
	 */
	private void dial(String number) {
		try {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse("tel:" + number);
			callIntent.setData(data);
			startActivity(callIntent);
		} catch (Throwable t) {
			t.printStackTrace();
			Toaster.toastShort("Phone call is not allowed in this app.");
		}
	}

	/**
	 * Opens the messaging app on an "smsto:" URI with an empty body for the user to fill in;
	 * nothing is sent from here.
	 */
	private void sms(String number) {
		try {
			Uri uri = Uri.parse("smsto:" + number);
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
			sendIntent.putExtra("sms_body", "");
			startActivity(sendIntent);
		} catch (Throwable t) {
			t.printStackTrace();
			Toaster.toastShort("SMS message is not allowed in this app.");
		}

	}

	/**
	 * Text-only row: passes 0 for both icons, which the base overload treats as "hide".
	 */
	private void initItemView(ViewGroup itemLayout, int textRes,
			String textRight, boolean border) {
		initItemView(itemLayout, textRes, 0, 0, textRight, border);
	}

	/**
	 * Phone row: shows the value, attaches call and message actions to the two icons, and hides
	 * both icons when there is no number.
	 */
	private void initItemView(ViewGroup itemLayout, int textRes, int iconRes,
			int iconRightRes, final String textRight, boolean border) {
		// border picks which TextView gets the value; the other one keeps whatever the layout gave
		// it.
		TextView textViewRight = (TextView) (border ? itemLayout
				.findViewById(R.id.border_text) : itemLayout
				.findViewById(R.id.right_text));
		textViewRight.setText(textRight);
		ImageView icon = (ImageView) itemLayout.findViewById(R.id.icon);
		ImageView iconRight = (ImageView) itemLayout
				.findViewById(R.id.right_icon);
		// Listeners are attached even if the icons end up hidden; the empty check inside keeps a
		// click from dialing or messaging a blank number.
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (!TextUtils.isEmpty(textRight))
					dial(textRight);
			}
		});
		iconRight.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (!TextUtils.isEmpty(textRight))
					sms(textRight);
			}
		});
		// With an empty number both icon ids become 0. For example, a blank father mobile gives a
		// row with a label and no icons.
		boolean hideIcon = TextUtils.isEmpty(textRight);
		initItemView(itemLayout, textRes, hideIcon ? 0 : iconRes,
				hideIcon ? 0 : iconRightRes);
	}

	/**
	 * A null or empty array leaves border_text untouched, and only the label and hidden icons are
	 * applied.
	 */
	private void initItemView(ViewGroup itemLayout, int textRes,
			String[] textArray) {
		if (!CollectionUtil.isEmpty(textArray)) {
			TextView textViewRight = (TextView) itemLayout
					.findViewById(R.id.border_text);
			StringBuilder textRight = new StringBuilder();
			// With ["Math","Physics"], the loop builds "Math、Physics、". The deleteCharAt below
			// drops the trailing separator to give "Math、Physics".
			for (String value : textArray) {
				textRight.append(value).append("、");
			}
			// A non-empty array always appends at least one separator, so this check passes
			// whenever the loop ran.
			if (textRight.length() > 0) {
				textRight.deleteCharAt(textRight.length() - 1);
			}
			textViewRight.setText(textRight);
		}
		initItemView(itemLayout, textRes, 0, 0);
	}

	/**
	 * Base row setup. It registers the fragment as the row's click listener, and treats an icon
	 * resource of 0 as "hide that icon" and any other value as "show it with that drawable".
	 */
	private void initItemView(ViewGroup itemLayout, int textRes, int iconRes,
			int iconRightRes) {
		itemLayout.setOnClickListener(this);
		ImageView icon = (ImageView) itemLayout.findViewById(R.id.icon);
		ImageView iconRight = (ImageView) itemLayout
				.findViewById(R.id.right_icon);
		if (iconRes == 0) {
			icon.setVisibility(View.GONE);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(iconRes);
		}
		if (iconRightRes == 0) {
			iconRight.setVisibility(View.GONE);
		} else {
			iconRight.setVisibility(View.VISIBLE);
			iconRight.setImageResource(iconRightRes);
		}
		// A label id of 0 leaves the label text from the layout in place.
		if (textRes != 0) {
			TextView name = (TextView) itemLayout.findViewById(R.id.text);
			name.setText(textRes);
		}
	}

	/**
	 * Sets the title of a section separator; 0 leaves the layout's text unchanged.
	 */
	private void initSeparator(ViewGroup separator, int textRes) {
		if (textRes != 0) {
			TextView separatorText = (TextView) separator
					.findViewById(R.id.separator_text);
			separatorText.setText(textRes);
		}
	}
}
