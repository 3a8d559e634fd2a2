/*
 * Shows a server-fetched list in a ListView with an empty-state panel. onInitData creates the
 * adapter, and onCreateView binds views, adds an optional header and footer, attaches the adapter
 * and calls requestListAdapter, which fetches only when the adapter is empty. handleRequest checks
 * attachment, isNeedFetch, connectivity and mIsLoading before lazily building the callbacks and
 * request and performing it. StreamingCallbacks replace the adapter contents on success and toggle
 * the empty panel. Subclasses customise through the hook methods and the request factory.
 */
package com.bratetec.ui.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetec.R;
import com.bratetec.primary.Log;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ResponseMessage;
import com.bratetec.protocol.model.BaseInfo;
import com.bratetec.protocol.request.SimpleListRequest;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.protocol.response.LooseListResponse;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.tools.NetworkUtil;
import com.bratetec.tools.ViewUtil;

/**
 * SimpleList fragment
 * @param <T> entity data type
 */
public class SimpleListFragment<T extends BaseInfo> extends BaseFragment {

    protected ListView mListView;
    protected ViewGroup mEmptyLayout;
    protected TextView mEmptyText;
    protected ImageView mEmptyIcon;
    protected ParentAdapter mAdapter;
    protected SimpleListRequest mSimpleRequest;
    /**
     * Generated per instance and passed with getLoaderManager() to the request as its loader id.
     */
    protected int mRequestLoaderId = ViewUtil.generateViewId();
    protected boolean mIsLoading = false;
    private StreamingCallbacks mRequestCallbacks;

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        onInitAdapter();
    }

    /**
     * The default adapter groups items two per row; override to use another ParentAdapter.
     */
    protected void onInitAdapter() {
        mAdapter = new MultiAdapter(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_simple_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        initActivityView();
        mListView = (ListView) view.findViewById(R.id.list);
        mEmptyLayout = (ViewGroup) view.findViewById(R.id.empty_layout);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);
        mEmptyIcon = (ImageView) view.findViewById(R.id.empty_icon);
        // Runs after the base views are found, so subclasses can use them.
        onInitView(view);
        // Header and footer go in before setAdapter, which older ListView versions require.
        addHeaderViews(inflater);
        addFooterViews(inflater);
        mListView.setAdapter(mAdapter);
        requestListAdapter();
        return view;
    }

    protected int getHeaderResource() {
        return 0;
    }

    protected int getFooterResource() {
        return 0;
    }

    protected void addHeaderViews(LayoutInflater inflater) {
        int resource = getHeaderResource();
        if (resource != 0) {
            View header = inflater.inflate(resource, null);
            // Passing false keeps the header unselectable; a zero resource adds nothing.
            mListView.addHeaderView(header, null, false);
            onInitHeader(header);
        }
    }

    protected void onInitHeader(View header) {
    }

    protected void addFooterViews(LayoutInflater inflater) {
        int resource = getFooterResource();
        if (resource != 0) {
            View footer = inflater.inflate(resource, null);
            mListView.addFooterView(footer, null, false);
            onInitFooter(footer);
        }
    }

    protected void onInitFooter(View footer) {
    }

    /**
     * An empty message or a zero icon keeps the current text or image.
     */
    protected void customEmptyView(String message, int icon) {
        if (!TextUtils.isEmpty(message) && mEmptyText != null) {
            mEmptyText.setText(message);
        }
        if (icon != 0 && mEmptyIcon != null) {
            mEmptyIcon.setImageResource(icon);
        }
    }

    protected void showEmptyView() {
        if(mEmptyLayout != null){
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void hideEmptyView() {
        if(mEmptyLayout != null){
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    protected boolean hasData() {
        // Counts rows for MultiAdapter, not items.
        return mAdapter != null && mAdapter.getCount() > 0;
    }

    /**
     * Callbacks are built before the request because makeRequest takes them; each is created once
     * and reused.
     */
    private void initRequestIfEmpty() {
        if (mRequestCallbacks == null) {
            mRequestCallbacks = getRequestCallbacks();
        }
        if (mSimpleRequest == null) {
            mSimpleRequest = makeRequest(mRequestCallbacks);
        }
    }

    protected void requestListAdapter() {
        // With data already shown, this only prepares the request for later use and does not
        // fetch; an empty adapter loads with cache allowed.
        if (hasData()) {
            initRequestIfEmpty();
        } else {
            handleRequest(true);
        }
    }

    protected void handleRequest(boolean needCache) {
        if (getActivity() == null) {
            Log.d(getSimpleName(), "Fragment not attached to Activity");
            return;
        }
        // When isNeedFetch is false nothing happens, not even the empty view.
        if (isNeedFetch()) {
            if (!NetworkUtil.hasConnection()) {
                showEmptyView();
                // Offline, the empty panel shows a network-error message instead of a request
                // being sent.
                customEmptyView("网络异常，请检查网络…", R.drawable.empty_content);
            } else {
                if (mIsLoading) {
                    Log.d(getSimpleName(), "Is loading already set, not performing request");
                } else {
                    initRequestIfEmpty();
                    // needCache is set on the shared request on each call, since the same request
                    // object is reused.
                    mSimpleRequest.setNeedCache(needCache);
                    performRequest();
                }
            }
        }
    }

    protected StreamingCallbacks getRequestCallbacks() {
        return new StreamingCallbacks();
    }

    protected void performRequest() {
        mSimpleRequest.perform();
    }

    /**
     * The base version's anonymous request returns null from getPath; subclasses override this
     * factory to supply their own request.
     */
    protected SimpleListRequest makeRequest(AbstractStreamingCallbacks<ListResponse<T>> streamingApiCallbacks) {
        return new SimpleListRequest(getLoaderManager(), mRequestLoaderId, streamingApiCallbacks) {
            @Override
            protected String getPath() {
                return null;
            }
        };
    }

    protected class StreamingCallbacks extends AbstractStreamingCallbacks<ListResponse<T>> {

        @Override
        protected void onFail(ApiResponse<ListResponse<T>> apiResponse) {
            if (!NetworkUtil.hasConnection()) {
                showEmptyView();
                customEmptyView("网络异常，请检查网络…", R.drawable.empty_content);
            } else {
                ResponseMessage.show(apiResponse);
            }
            // Refreshes the list on every failure, offline or not.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onSuccess(ListResponse<T> response) {
            // Responses arriving while the fragment is not resumed are dropped without touching
            // the adapter.
            if (isResumed()) {
                // Clearing first makes each success replace the contents; with MultiAdapter the
                // emptied rows mean the new list is not topped up or altered.
                mAdapter.clearItem();
                if (response != null) {
                    LooseListResponse<T> looseListResponse = response.getLooseListResponse();
                    if (looseListResponse != null && !CollectionUtil.isEmpty(looseListResponse.getList())) {
                        mAdapter.addItem(looseListResponse.getList());
                    }
                    // Called with every non-null response, even one with an empty list.
                    onResponseExtra(response);
                }
                // The empty state depends on the adapter after the update, not on the response
                // alone.
                if (mAdapter.isEmpty()) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hook for extra fields of the response; does nothing here.
     */
    protected void onResponseExtra(ListResponse response) {
    }

}
