package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.StreamingApiResponse;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * A request whose answer is read field by field (lists): each root field but meta goes to
 * processResponseField, which builds the success object on the StreamingApiResponse.
 */
public abstract class AbstractStreamingRequest<T> extends AbstractRequest<T> {
    /**
     * Built by getRequest() and reused until the next perform().
     */
    protected HttpUriRequest mRequest;
    private boolean mClearOnAdd;
    private boolean mNeedCache = true;

    public AbstractStreamingRequest(LoaderManager loaderManager, int loaderId, AbstractStreamingCallbacks<T> callbacks) {
        super(loaderManager, loaderId, callbacks);
    }

    public abstract void processResponseField(String fieldName, JsonParser jp, StreamingApiResponse<T> response) throws IOException;

    /**
     * Whether the answer replaces the shown list (a refresh) rather than adding to it.
     */
    public boolean isClearOnAdd() {
        return mClearOnAdd;
    }

    public void setClearOnAdd(boolean clearOnAdd) {
        mClearOnAdd = clearOnAdd;
    }

    /**
     * False asks every cache on the way for a fresh answer (Cache-Control: no-cache).
     */
    public void setNeedCache(boolean needCache) {
        mNeedCache = needCache;
    }

    /**
     * Drops the built request, so the current cursor, params and headers are used.
     */
    @Override
    public void perform() {
        mRequest = null;
        super.perform();
    }

    @Override
    ApiResponse<T> newResponse() {
        return new StreamingApiResponse<T>();
    }

    @Override
    HttpUriRequest prepareRequest() {
        HttpUriRequest request = getRequest();
        if (!mNeedCache) {
            request.addHeader("Cache-Control", "no-cache");
        }
        return request;
    }

    @Override
    public T processInBackground(ApiResponse<T> response) {
        try {
            return ((StreamingApiResponse<T>) response).walk(this);
        } catch (IOException e) {
            e.printStackTrace();
            return response.getSuccessObject();
        }
    }
}
