package com.bratetec.protocol.request;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Loader;
import android.os.Bundle;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.bratetec.primary.AppContext;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ApiUrlHelper;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.ui.listener.IBeforePerform;

/**
 * One API call run through a platform loader. perform() restarts the loader of the given id, so a
 * later request with the same id replaces an earlier one. In the background the request is built,
 * sent and, on success, processed; the answer goes to the callbacks on the main thread.
 */
public abstract class AbstractRequest<T> {
    private final LoaderManager mLoaderManager;
    private final int mLoaderId;
    private final AbstractCallbacks<T> mCallbacks;
    private final RequestParams mParams = new RequestParams();
    private IBeforePerform mBeforePerform;
    private ApiResponse<T> mDelivered;

    private final LoaderManager.LoaderCallbacks<ApiResponse<T>> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<ApiResponse<T>>() {
        @Override
        public Loader<ApiResponse<T>> onCreateLoader(int id, Bundle args) {
            return new AsyncTaskLoader<ApiResponse<T>>(AppContext.getContext()) {
                private ApiResponse<T> mResponse;

                @Override
                protected void onStartLoading() {
                    if (mResponse != null) {
                        deliverResult(mResponse);
                    } else {
                        forceLoad();
                    }
                }

                @Override
                public ApiResponse<T> loadInBackground() {
                    return load();
                }

                @Override
                public void deliverResult(ApiResponse<T> data) {
                    mResponse = data;
                    super.deliverResult(data);
                }
            };
        }

        @Override
        public void onLoadFinished(Loader<ApiResponse<T>> loader, ApiResponse<T> response) {
            // A kept answer handed over again (e.g. when the screen starts again) is not reported twice.
            if (response != mDelivered) {
                mDelivered = response;
                mCallbacks.deliver(response);
            }
        }

        @Override
        public void onLoaderReset(Loader<ApiResponse<T>> loader) {
        }
    };

    public AbstractRequest(LoaderManager loaderManager, int loaderId, AbstractCallbacks<T> callbacks) {
        mLoaderManager = loaderManager;
        mLoaderId = loaderId;
        mCallbacks = callbacks;
    }

    protected abstract HttpUriRequest buildRequest(ApiHttpClient client, String url, RequestParams params);

    protected abstract String getPath();

    /**
     * Runs in the background on a successful answer; its result goes to onSuccess.
     */
    public abstract T processInBackground(ApiResponse<T> response);

    public RequestParams getParams() {
        return mParams;
    }

    public void setBeforePerform(IBeforePerform beforePerform) {
        mBeforePerform = beforePerform;
    }

    protected boolean isSecure() {
        return false;
    }

    protected boolean isExpandApiVersionPath() {
        return false;
    }

    public HttpUriRequest getRequest() {
        return buildRequest(ApiHttpClient.getInstance(),
                ApiUrlHelper.expandPath(getPath(), isSecure(), isExpandApiVersionPath(), "/"), getParams());
    }

    public void perform() {
        if (mBeforePerform != null) {
            mBeforePerform.before();
        }
        mCallbacks.onRequestStart();
        mLoaderManager.restartLoader(mLoaderId, null, mLoaderCallbacks);
    }

    ApiResponse<T> newResponse() {
        return new ApiResponse<T>();
    }

    HttpUriRequest prepareRequest() {
        return getRequest();
    }

    /**
     * Background work: send, then process a successful answer.
     */
    private ApiResponse<T> load() {
        ApiResponse<T> response = ApiHttpClient.getInstance().execute(prepareRequest(), newResponse());
        if (response.isSuccess()) {
            response.setSuccessObject(processInBackground(response));
        }
        return response;
    }
}
