package com.bratetec.ui.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratetec.R;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.model.BaseInfo;
import com.bratetec.protocol.request.BaseListRequest;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.protocol.response.LooseListResponse;

/**
 * A paged list. The first page is requested when the view is created; scrolling to the end loads
 * the next page (from the cursor of the last answer) while the answer said hasNext. After
 * setClearOnAdd(true) the next answer replaces the rows instead of adding to them.
 * @param <T> entity data type
 */
public abstract class BaseListFragment<T extends BaseInfo> extends BaseFragment {
    protected ListView mListView;
    protected ParentAdapter mAdapter;
    protected BaseListRequest mBaseRequest;
    protected int mRequestLoaderId = View.generateViewId();
    private ViewGroup mEmptyLayout;
    private TextView mEmptyText;
    private ImageView mEmptyIcon;
    private ProgressBar mFooterLoading;
    private long mRequestTimeStamp;
    private String mNextCursorId;
    private boolean mHasNext;

    protected abstract ParentAdapter getAdapter();

    protected abstract BaseListRequest makeRequest(AbstractStreamingCallbacks<ListResponse<T>> callbacks);

    /**
     * Sends mBaseRequest with the screen's filters.
     */
    protected abstract void performRequest();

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
        onInitView(view);
        addHeaderViews(inflater);
        FrameLayout footer = new FrameLayout(getActivity());
        mFooterLoading = new ProgressBar(getActivity());
        mFooterLoading.setVisibility(View.GONE);
        footer.addView(mFooterLoading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mListView.addFooterView(footer, null, false);
        mListView.setAdapter(getAdapter());
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mHasNext && !mBaseRequest.isLoading() && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    mHasNext = false;
                    showFooterLoadingViews();
                    performRequest();
                }
            }
        });
        if (isLoading()) {
            showFooterLoadingViews();
        }
        handleRequest(false, true);
        return view;
    }

    protected int getHeaderResource() {
        return 0;
    }

    protected void addHeaderViews(LayoutInflater inflater) {
        int resource = getHeaderResource();
        if (resource != 0) {
            View header = inflater.inflate(resource, null);
            mListView.addHeaderView(header, null, false);
            onInitHeader(header);
        }
    }

    protected void onInitHeader(View header) {
    }

    /**
     * Whether the loading footer shows while the first page loads.
     */
    protected boolean isLoading() {
        return true;
    }

    /**
     * Builds the request once and sends it.
     * @param clearOnAdd the answer replaces the rows (a refresh from the first page)
     * @param needCache a cached answer may be used
     */
    protected void handleRequest(boolean clearOnAdd, boolean needCache) {
        if (getActivity() != null && isNeedFetch()) {
            if (mBaseRequest == null) {
                mBaseRequest = makeRequest(new ListCallbacks());
            }
            mBaseRequest.setClearOnAdd(clearOnAdd);
            mBaseRequest.setNeedCache(needCache);
            performRequest();
        }
    }

    public void setClearOnAdd(boolean clearOnAdd) {
        if (mBaseRequest != null) {
            mBaseRequest.setClearOnAdd(clearOnAdd);
        }
    }

    protected void showFooterLoadingViews() {
        mFooterLoading.setVisibility(View.VISIBLE);
    }

    protected void customEmptyView(String message, int icon) {
        if (!TextUtils.isEmpty(message)) {
            mEmptyText.setText(message);
        }
        if (icon != 0) {
            mEmptyIcon.setImageResource(icon);
        }
    }

    /**
     * Called when the list has no rows after an answer; shows the empty view.
     */
    protected void onEmpty() {
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * When the shown rows were first fetched (0 before the first answer); sent with a refresh.
     */
    public long getRequestTimeStamp() {
        return mRequestTimeStamp;
    }

    /**
     * The cursor of the next page, from the last answer.
     */
    public String getNextCursorId() {
        return mNextCursorId;
    }

    public int getItemCountPerPage() {
        return 20;
    }

    private class ListCallbacks extends AbstractStreamingCallbacks<ListResponse<T>> {

        @Override
        public void onRequestStart() {
            mBaseRequest.setLoading(true);
        }

        @Override
        public void onRequestFinished() {
            mBaseRequest.setLoading(false);
            mFooterLoading.setVisibility(View.GONE);
        }

        @Override
        protected void onSuccess(ListResponse<T> response) {
            if (mBaseRequest.isClearOnAdd()) {
                mAdapter.clearItem();
                mRequestTimeStamp = System.currentTimeMillis();
                mBaseRequest.setClearOnAdd(false);
            }
            LooseListResponse<T> page = response == null ? null : response.getLooseListResponse();
            mHasNext = page != null && page.hasNext();
            mNextCursorId = page == null ? null : page.getNextCursor();
            if (page != null && page.getList() != null) {
                mAdapter.addItem(page.getList());
            }
            showList();
        }

        @Override
        protected void onFail(ApiResponse<ListResponse<T>> response) {
            super.onFail(response);
            showList();
        }

        private void showList() {
            if (mAdapter.isEmpty()) {
                onEmpty();
            } else {
                mEmptyLayout.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
