/*
 * Drives the timetable screen: a month calendar in the list header, a notice area beneath it, and
 * the selected day's courses as list rows. mCalendar holds the selected date and every part reads
 * it: month navigation copies into it and fetches the month summary through CoursePointRequest,
 * which supplies the dotted days and the count in the action bar, while a day change copies into
 * it and reloads the day list through CourseReminderRequest. The reminder response fills
 * ClassTableHeaderAdapter, and showEmptyView and hideEmptyView restyle the footer and notice area
 * to match.
 */
package com.bratetec.ui.course;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ResponseMessage;
import com.bratetec.protocol.model.ClassTable;
import com.bratetec.protocol.model.ConstantInfo;
import com.bratetec.protocol.model.CourseInfo;
import com.bratetec.protocol.model.VersionInfo;
import com.bratetec.protocol.request.ClientVersionRequest;
import com.bratetec.protocol.request.ConstantFetchRequest;
import com.bratetec.protocol.request.CoursePointRequest;
import com.bratetec.protocol.request.CourseReminderRequest;
import com.bratetec.protocol.request.SimpleListRequest;
import com.bratetec.protocol.response.CourseReminderResponse;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.tools.DateUtils;
import com.bratetec.tools.FileUtil;
import com.bratetec.tools.FragmentUtils;
import com.bratetec.tools.Util;
import com.bratetec.tools.ViewUtil;
import com.bratetec.ui.calendar.calendarview.CalendarUtils;
import com.bratetec.ui.classtable.ClassTableView;
import com.bratetec.ui.classtable.DateChangeListener;
import com.bratetec.ui.common.SimpleListFragment;
import com.bratetec.ui.webview.WebViewFragment;
import com.bratetec.ui.widget.actionbar.Actionbar;
import com.bratetec.ui.widget.dialog.DialogBuilder;

import java.util.Calendar;

public class ClassTableFragment extends SimpleListFragment<CourseInfo> implements DateChangeListener {

	private int mUpdateLoaderId = ViewUtil.generateViewId();
	/**
	 * Selected date used by the title, the month request and the day request; created here and
	 * reset to the current time in onInitData.
	 */
	private Calendar mCalendar;
	private View mPreviousBtn;
	private View mNextBtn;
	private TextView mFooterText;
	private ViewGroup mFooterLayout;
	private ViewGroup mNoticeContainer;
	private ViewGroup mNoticeLayout;
	/**
	 * Created on the first fetchData call and reused for every later month.
	 */
	private CoursePointRequest mPointRequest;
	/**
	 * Latest month summary; stays null until the first successful point request and is only ever
	 * replaced by a non-null result.
	 */
	private ClassTable mClassTable;
	private ClassTableHeaderAdapter mHeaderAdapter;
	private ClassTableView mClassTableView;

	public ClassTableFragment() {
		mCalendar = Calendar.getInstance();
	}

	@Override
	protected void onInitData(Bundle data) {
		super.onInitData(data);

		// Resets the selected date to now before the constants are fetched, whatever time the
		// constructor captured.
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		fetchConstant();
	}

	@Override
	protected void fetchConstant() {
		ConstantFetchRequest request = new ConstantFetchRequest(this, mConstantLoaderId,
				new AbstractCallbacks<ConstantInfo>() {

				@Override
				protected void onSuccess(ConstantInfo response) {
					// Fetched constants are stored through the model's own save; on failure the
					// response message is shown instead.
					response.save();
				}
				
				@Override
				protected void onFail(ApiResponse<ConstantInfo> response) {
					ResponseMessage.show(response);
				}		
		});
		request.perform();
	}
	
	private void checkUpdate() {
		ClientVersionRequest request = new ClientVersionRequest(getLoaderManager(), mUpdateLoaderId,
				new AbstractCallbacks<VersionInfo>() {

			@Override
			protected void onSuccess(final VersionInfo response) {
				ClassTableFragment.this.showUpdateDialog(response);					
			}
		});
		request.perform();
	}
	
	private void showUpdateDialog(final VersionInfo result) {
		if (result == null
				|| !VersionInfo.needUpdate(result.getNewVersion(), Util.getVersionName())
				|| TextUtils.isEmpty(result.getDownloadUrl())
				|| !FileUtil.isSdcardValid()) {
			return;
		}
		
		final DialogBuilder dialogBuilder = new DialogBuilder(getActivity());
		dialogBuilder.setTitle(R.string.update_version)
					 .setMessage(R.string.update_suggestion)
					 .setMessageGravity(Gravity.CENTER)
					 .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						
						@Override
						@Instrumented
						public void onClick(DialogInterface dialog, int which) {
							VdsAgent.onClick(this, dialog, which);
							Bundle data = new Bundle();
							data.putString("ARGUMENT_EXTRA_KEY_TITLE", AppContext.getString(R.string.update_version));
				            data.putString("ARGUMENT_EXTRA_KEY_URL", result.getWebDownloadUrl());
			
							FragmentUtils.navigateToNormalActivity(getActivity(), new WebViewFragment(), data);
						}
					})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(DialogInterface dialog, int which) {
							VdsAgent.onClick(this, dialog, which);
							dialogBuilder.dismiss();
						}
					});		
		
		dialogBuilder.create().show();
	}
	
	@Override
	protected void onInitAdapter() {
		mAdapter = new ClassTableAdapter(this);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_class_table;
	}

	@Override
	protected void onInitView(View contentView) {
		onInitActionbar(contentView);
	}

	private void onInitActionbar(View contentView) {
		mActionbar = (Actionbar) contentView.findViewById(R.id.actionbar);
		// The left slot of the action bar becomes a "today" control whose clicks reach onClick.
		mActionbar.hideBackBtn();
		mActionbar.setLeftText(R.string.today);
		mActionbar.setLeftOnClickListener(this);

		// The title is a custom view holding the month text plus previous and next buttons, both
		// routed to onClick.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_date, null);
		mActionbar.customTitle(v);
		mActionbar.setTitle(formatTitle());

		mPreviousBtn = v.findViewById(R.id.previous_btn);
		mPreviousBtn.setOnClickListener(this);
		mNextBtn = v.findViewById(R.id.next_btn);
		mNextBtn.setOnClickListener(this);
	}

    /**
     * Calendar.MONTH is zero-based, so MONTH 2 is shown as 3, unpadded, after the year and a dash
     * and before a fixed suffix character.
     */
    private String formatTitle() {
        StringBuffer sb = new StringBuffer();
        sb.append(mCalendar.get(Calendar.YEAR)).append("-").
        append(mCalendar.get(Calendar.MONTH) + 1 ).append("月");
        return sb.toString();
    }

	@Override
	protected int getHeaderResource() {
		return R.layout.header_class_table;
	}

	@Override
	protected int getFooterResource() {
		return R.layout.footer_class_table;
	}

	@Override
	protected void onInitHeader(View header) {
		mClassTableView = (ClassTableView) header.findViewById(R.id.class_table);
		mClassTableView.setToday();
		mClassTableView.setDateChangeListener(this);

		mNoticeContainer = (ViewGroup) header.findViewById(R.id.notice_container);
		mNoticeLayout = (ViewGroup) header.findViewById(R.id.notice_layout);
		mHeaderAdapter = new ClassTableHeaderAdapter(mNoticeLayout);

		// Runs last so the calendar view and mHeaderAdapter already exist when a date change can
		// trigger requests.
		selectToday();
	}

	@Override
	protected void onInitFooter(View footer) {
		mFooterText = (TextView) footer.findViewById(R.id.courses);
		mFooterLayout = (ViewGroup) footer.findViewById(R.id.footer_layout);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws from the cached month summary, then reloads the day list only if a summary
		// exists and the notice header has no real reminders, which includes the placeholder
		// state.
		updateClassTableView();

		if (mClassTable != null && mHeaderAdapter != null && mHeaderAdapter.isEmpty()) {
			performRequest();
		}
	}

	@Override
	protected boolean isHideBackBtn() {
		return true;
	}

	@Override
	protected boolean isHideActionbar() {
		return true;
	}	

	@Override
	public void onMonthChanged(Calendar date) {
		// Copies year, month and day from the view's month; only the title and the month summary
		// are refreshed here, and the day list is not requested.
		mCalendar.set(Calendar.YEAR, date.get(Calendar.YEAR));
		mCalendar.set(Calendar.MONTH, date.get(Calendar.MONTH));
		mCalendar.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH));
		mActionbar.setTitle(formatTitle());

		fetchData();
	}	

	@Override
	public void onDateChanged(Calendar date) {
		// Only the calendar day is compared, so a date with the same year, month and day but
		// another time of day changes nothing and sends no request.
		boolean year = mCalendar.get(Calendar.YEAR) != date.get(Calendar.YEAR);
		boolean month = mCalendar.get(Calendar.MONTH) != date.get(Calendar.MONTH);
		boolean day = mCalendar.get(Calendar.DAY_OF_MONTH) != date.get(Calendar.DAY_OF_MONTH);
		if (year || month || day) {
			CalendarUtils.copyDateTo(date, mCalendar);
			mActionbar.setTitle(formatTitle());
			handleRequest(true);
		}
	}		

	private void selectToday() {
		// If mCalendar already holds today, onDateChanged finds no difference and sends no day
		// request, so only the month summary is fetched and the view reselects today.
		long currentTimestamp = System.currentTimeMillis();
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(currentTimestamp);
		onDateChanged(today);
		fetchData();
		mClassTableView.selectToday();
	}
	
	private void updateClassTableView() {
		// Does nothing until a month summary has arrived; then the right action bar text shows its
		// count and the calendar marks its days around mCalendar.
		if (null != mClassTable) {
			mActionbar.setRightText(AppContext.getString(R.string.course_point_text, mClassTable.getCnt()));
			mClassTableView.setDotedDays(mClassTable.getDays());
			mClassTableView.update(mCalendar);
		}
	}

	@Override
	protected void fetchData() {
		if (null == mPointRequest) {
			mPointRequest = new CoursePointRequest(getLoaderManager(), mGeneratedLoaderId, 
					new AbstractCallbacks<ClassTable>() {

					@Override
					protected void onSuccess(ClassTable classTable) {
						// A null result is ignored, keeping the previous summary on screen.
						if (null != classTable) {
							mClassTable = classTable;
							updateClassTableView();
						}
					}
			});
		}
		// The second argument is true only while no month summary has been received yet.
		mPointRequest.perform(formatMonth(), null == mClassTable);    
	}

	private String formatMonth() {
		// Gives the year, a dash and the one-based month without padding; MONTH 11 becomes 12
		// after the dash.
		return String.valueOf(mCalendar.get(Calendar.YEAR)) + "-" + String.valueOf(mCalendar.get(Calendar.MONTH) + 1);
	}

	@Override
	protected boolean isNeedFetch() {
		return true;
	}

	@Override
	protected SimpleListRequest makeRequest(AbstractStreamingCallbacks<ListResponse<CourseInfo>> streamingApiCallbacks) {
		return new CourseReminderRequest(getLoaderManager(), mRequestLoaderId, streamingApiCallbacks);
	}	

	/**
	 * The cast holds because makeRequest builds a CourseReminderRequest; the day sent is mCalendar
	 * as formatted by DateUtils.
	 */
	@Override
	protected void performRequest() {
		((CourseReminderRequest)mSimpleRequest).perform(DateUtils.formattedDate(mCalendar));
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void onResponseExtra(ListResponse response) {
		// Clearing first makes each response replace the notices; without reminders, one
		// placeholder entry is added and flagged with setNoNotice(true), so isEmpty still reports
		// the header as empty.
		mHeaderAdapter.clearItem();
		CourseReminderResponse result = (CourseReminderResponse)response;
		if (null != result && !CollectionUtil.isEmpty(result.getReminders())) {
			mHeaderAdapter.setNoNotice(false);
			mHeaderAdapter.addItem(result.getReminders());
		} else {
			mHeaderAdapter.setNoNotice(true);
			mHeaderAdapter.addItem(AppContext.getString(R.string.no_notice));
		}

		// The header is not a ListView, so its child views must be rebuilt explicitly here.
		mHeaderAdapter.notifyDataSetChanged();
	}	

	@Override
	protected void showEmptyView() {
		// With no real notices, the notice area is hidden and the footer becomes a larger 14sp
		// empty-content message with an image above it; otherwise notices stay visible and the
		// footer shows the no-classes text.
		if (mHeaderAdapter.isEmpty()) {
			mNoticeContainer.setVisibility(View.GONE);
			mFooterLayout.setVisibility(View.VISIBLE);
			mFooterText.setText(R.string.no_courses);
			mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			mFooterText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_content, 0, 0);
			mFooterText.setCompoundDrawablePadding(ViewUtil.getDimenPx(R.dimen.normal_large_margin));
		} else {
			mNoticeContainer.setVisibility(View.VISIBLE);
			mFooterLayout.setVisibility(View.VISIBLE);
			mFooterText.setText(R.string.no_classes);
		}
	}


	@Override
	protected void hideEmptyView() {
		// Undoes the empty-state styling from showEmptyView: 12sp text, no top drawable and no
		// drawable padding, with both areas visible.
		mNoticeContainer.setVisibility(View.VISIBLE);
		mFooterLayout.setVisibility(View.VISIBLE);
		mFooterText.setText(R.string.all_courses);
		mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mFooterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		mFooterText.setCompoundDrawablePadding(0);
	}	

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.left_layout:
			selectToday();
			break;

		case R.id.previous_btn:
			previousMonth();
			break;

		case R.id.next_btn:
			nextMonth();
			break;
		}
	}

	private void previousMonth() {
		// The view moves first so getMonth hands the new month to onMonthChanged.
		mClassTableView.past();
		onMonthChanged(mClassTableView.getMonth());
	}

	private void nextMonth() {
		mClassTableView.future();
		onMonthChanged(mClassTableView.getMonth());
	}
}
