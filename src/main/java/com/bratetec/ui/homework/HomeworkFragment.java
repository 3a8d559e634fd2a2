/*
 * Lists homework in three tabs (pending, absent, remarked) with a search box in the header.
 * Switching tabs and searching follow one sequence: clear the adapter, refresh the list, set
 * clear-on-add, show the footer loading view, then request. The request carries the tab value plus
 * the trimmed search text when there is any. A local broadcast with BROADCAST_REFRESH_PENDDING
 * sends the list back to the Pending tab and refetches. The receiver is registered in onAttach and
 * unregistered in onDestroy.
 */
package com.bratetec.ui.homework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.model.HomeworkInfo;
import com.bratetec.protocol.request.BaseListRequest;
import com.bratetec.protocol.request.HomeworkRequest;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.ui.common.BaseListFragment;
import com.bratetec.ui.common.ParentAdapter;

public class HomeworkFragment extends BaseListFragment<HomeworkInfo> {
    /**
     * Any local broadcast with this action resets the list to the Pending tab, even if it is
     * already showing.
     */
    public static final String BROADCAST_REFRESH_PENDDING = "action.homework.refresh.pendding";

    private View mSearchBtn;
    private View mClearBtn;
    private EditText mSearchEdit;

    /**
     * Starts on Pending. The tab handlers change it, and getTabType exposes it to other code.
     */
    private TabType mTabType = TabType.Pending;
    private TextView mShowPending;
    private TextView mShowAbsent;
    private TextView mShowRemarked;

    IntentFilter filter;

    /**
     * Calls refreshPending directly, so unlike a tap on the Pending tab it reloads even when
     * Pending is already selected.
     */
    BroadcastReceiver remarkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshPending();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The filter is rebuilt on every attach and registered with the attaching activity's
        // LocalBroadcastManager.
        filter = new IntentFilter();
        filter.addAction(BROADCAST_REFRESH_PENDDING);
        LocalBroadcastManager.getInstance(activity).registerReceiver(remarkReceiver, filter);
    }

    @Override
    protected void onInitView(View view) {
        mActionbar.setTitle(R.string.homework_list);
        customEmptyView(AppContext.getString(R.string.homework_empty), 0);
    }

    @Override
    protected int getHeaderResource() {
        return R.layout.header_homework;
    }

    @Override
    protected void onInitHeader(View view) {
        mShowPending = (TextView) view.findViewById(R.id.pending);
        mShowAbsent = (TextView) view.findViewById(R.id.absent);
        mShowRemarked = (TextView) view.findViewById(R.id.remarked);
        // The header reflects the current tab, so a header rebuilt later marks the right tab as
        // selected.
        mShowPending.setSelected(mTabType == TabType.Pending);
        mShowAbsent.setSelected(mTabType == TabType.Absent);
        mShowRemarked.setSelected(mTabType == TabType.Remarked);
        mShowPending.setOnClickListener(this);
        mShowAbsent.setOnClickListener(this);
        mShowRemarked.setOnClickListener(this);

        mSearchBtn = view.findViewById(R.id.search_button);
        mSearchBtn.setOnClickListener(this);
        mClearBtn = view.findViewById(R.id.clear_button);
        mClearBtn.setOnClickListener(this);
        mSearchEdit = (EditText) view.findViewById(R.id.filter_edit);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence c, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence c, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable e) {
                // The clear button shows only while the box has text. Typing alone never starts a
                // search.
                mClearBtn.setVisibility(e.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected ParentAdapter getAdapter() {
        if (mAdapter == null) {
            // The adapter is created lazily on first call, and the same instance is returned
            // afterwards.
            mAdapter = new HomeworkAdapter(this);
        }
        return mAdapter;
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected BaseListRequest makeRequest(AbstractStreamingCallbacks<ListResponse<HomeworkInfo>> callbacks) {
        return new HomeworkRequest(this, mRequestLoaderId, callbacks);
    }

    public TabType getTabType() {
        return mTabType;
    }

    @Override
    protected void performRequest() {
        // The text is trimmed, so "  math " searches for "math", and whitespace-only input is sent
        // as no search.
        String search = mSearchEdit.getText().toString().trim();
        // No request is made until the base class has created mBaseRequest.
        if (mBaseRequest != null) {
            if (TextUtils.isEmpty(search)) {
                ((HomeworkRequest) mBaseRequest).perform(mTabType.getValue());
            } else {
                ((HomeworkRequest) mBaseRequest).perform(mTabType.getValue(), search);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.search_button:
                onSearchClicked();
                break;
            case R.id.clear_button:
                onClearClicked();
                break;
            case R.id.pending:
                onShowPending();
                break;
            case R.id.absent:
                onShowAbsent();
                break;
            case R.id.remarked:
                onShowRemarked();
                break;
        }
    }

    /**
     * Tapping the tab that is already selected does nothing.
     */
    private void onShowPending() {
        if (mTabType != TabType.Pending) {
            refreshPending();
        }
    }

    /**
     * Clearing and notifying before the request removes the old tab's rows right away. The three
     * selections are set together so exactly one tab appears selected.
     */
    private void refreshPending() {
        mTabType = TabType.Pending;
        mAdapter.clearItem();
        mAdapter.notifyDataSetChanged();
        mShowPending.setSelected(true);
        mShowAbsent.setSelected(false);
        mShowRemarked.setSelected(false);
        setClearOnAdd(true);
        showFooterLoadingViews();
        performRequest();
    }

    /**
     * Same sequence as refreshPending, run only when the tab actually changes.
     */
    private void onShowAbsent() {
        if (mTabType != TabType.Absent) {
            mTabType = TabType.Absent;
            mAdapter.clearItem();
            mAdapter.notifyDataSetChanged();
            mShowPending.setSelected(false);
            mShowAbsent.setSelected(true);
            mShowRemarked.setSelected(false);
            setClearOnAdd(true);
            showFooterLoadingViews();
            performRequest();
        }
    }

    /**
     * Same sequence as refreshPending, run only when the tab actually changes.
     */
    private void onShowRemarked() {
        if (mTabType != TabType.Remarked) {
            mTabType = TabType.Remarked;
            mAdapter.clearItem();
            mAdapter.notifyDataSetChanged();
            mShowPending.setSelected(false);
            mShowAbsent.setSelected(false);
            mShowRemarked.setSelected(true);
            setClearOnAdd(true);
            showFooterLoadingViews();
            performRequest();
        }
    }

    /**
     * Search keeps the current tab and reloads even when the text has not changed since the last
     * search.
     */
    private void onSearchClicked() {
        mAdapter.clearItem();
        mAdapter.notifyDataSetChanged();
        setClearOnAdd(true);
        showFooterLoadingViews();
        performRequest();
    }

    private void onClearClicked() {
        // Clearing the text only hides the clear button through the watcher. The list keeps the
        // old results until a search or tab tap.
        mSearchEdit.setText("");
    }

    @Override
    protected boolean isHideBackBtn() {
        return false;
    }

    @Override
    protected boolean isNeedFetch() {
        return true;
    }

    public enum TabType {
        /**
         * These values are sent with the request: Pending is 0, Absent is 1 and Remarked is 2.
         */
        Pending(0), Absent(1), Remarked(2);

        TabType(int value) {
            mValue = value;
        }

        private int mValue;

        public int getValue() {
            return mValue;
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered through the activity's LocalBroadcastManager only while the
        // fragment still has an activity.
        if (this.getActivity() != null) {
            LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(remarkReceiver);
        }
        super.onDestroy();
    }
}
