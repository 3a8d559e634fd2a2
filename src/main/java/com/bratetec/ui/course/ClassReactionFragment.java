/*
 * Shows class reactions as a list, optionally topped by a two-tab header that switches between an
 * "all" filter and a "no reaction" filter. mIsWaitReaction is the shared state: the header tabs
 * flip it, and performRequest sends it with every ClassReactionRequest, so the first load and each
 * tab switch query by the current filter. ClassReactionAdapter renders the rows.
 */
package com.bratetec.ui.course;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.primary.Prefs;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.model.ReactionInfo;
import com.bratetec.protocol.request.BaseListRequest;
import com.bratetec.protocol.request.ClassReactionRequest;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.ui.common.BaseListFragment;
import com.bratetec.ui.common.ParentAdapter;

public class ClassReactionFragment extends BaseListFragment<ReactionInfo> {
    /**
     * Read in onResume: when set, it is cleared first and the list is re-requested once, so a
     * later resume does not reload again.
     */
    public static boolean isNeedRefresh;

    /**
     * False selects the "all" filter and true the "no reaction" filter; it starts false, so
     * without the header every request uses "all".
     */
    private boolean mIsWaitReaction;
    private TextView mShowAll;
    private TextView mShowNoReaction;

    @Override
    protected void onInitView(View contentView) {
        mActionbar.setTitle(R.string.class_reaction_text);

        customEmptyView(AppContext.getString(R.string.reaction_empty), 0);
    }

    @Override
    protected void addHeaderViews(LayoutInflater inflater) {
        // The filter header is added only when Prefs reports isUpmarket() as false; otherwise
        // mShowAll and mShowNoReaction stay null and the filter never changes.
        if (!Prefs.getInstance().isUpmarket()) {
            int headerRes = getHeaderResource();
            if (headerRes != 0) {
                View header = inflater.inflate(headerRes, null);
                mListView.addHeaderView(header, null, false);
                onInitHeader(header);
            }
        }
    }

    @Override
    protected int getHeaderResource() {
        return R.layout.header_class_reaction;
    }

    @Override
    protected void onInitHeader(View header) {
        mShowAll = (TextView) header.findViewById(R.id.all);
        // The highlighted tab is taken from mIsWaitReaction so it matches the current filter
        // whenever the header is built.
        mShowAll.setSelected(!mIsWaitReaction);
        mShowAll.setOnClickListener(this);
        mShowNoReaction = (TextView) header.findViewById(R.id.no_reaction);
        mShowNoReaction.setSelected(mIsWaitReaction);
        mShowNoReaction.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedRefresh) {
            isNeedRefresh = false;
            handleRequest(true, false);
        }
    }

    @Override
    protected ParentAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new ClassReactionAdapter(this);
        }
        return mAdapter;
    }

    @Override
    protected boolean isNeedFetch() {
        return true;
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected BaseListRequest makeRequest(AbstractStreamingCallbacks<ListResponse<ReactionInfo>> streamingApiCallbacks) {
        return new ClassReactionRequest(this, mRequestLoaderId, streamingApiCallbacks);
    }

    @Override
    protected void performRequest() {
        // mBaseRequest is cast to the type makeRequest returns; if no request exists yet, nothing
        // is sent.
        if (mBaseRequest != null) {
            ((ClassReactionRequest) mBaseRequest).perform(mIsWaitReaction);
        }
    }

    @Override
    protected boolean isHideBackBtn() {
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.all:
                onShowAll();
                break;
            case R.id.no_reaction:
                onShowNoReaction();
                break;
        }
    }

    private void onShowAll() {
        // Tapping the tab that is already selected does nothing; otherwise the flag and both
        // highlights flip, and clear-on-add is set before the request goes out so it applies to
        // the results that follow.
        if (mIsWaitReaction) {
            mIsWaitReaction = false;
            mShowAll.setSelected(true);
            mShowNoReaction.setSelected(false);
            setClearOnAdd(true);
            performRequest();
        }
    }

    private void onShowNoReaction() {
        if (!mIsWaitReaction) {
            mIsWaitReaction = true;
            mShowAll.setSelected(false);
            mShowNoReaction.setSelected(true);
            setClearOnAdd(true);
            performRequest();
        }
    }
}
