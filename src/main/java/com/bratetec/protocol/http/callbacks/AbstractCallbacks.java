package com.bratetec.protocol.http.callbacks;

import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ResponseMessage;

/**
 * What a request reports on the main thread: onRequestStart when it is sent, then, when the answer
 * is in, onRequestFinished followed by onSuccess or onFail.
 */
public abstract class AbstractCallbacks<T> {

    protected abstract void onSuccess(T response);

    /**
     * By default the error is shown to the user.
     */
    protected void onFail(ApiResponse<T> response) {
        ResponseMessage.show(response);
    }

    public void onRequestStart() {
    }

    public void onRequestFinished() {
    }

    /**
     * Called by the request with its answer: onRequestFinished first (screens hide their loading
     * state there), then onSuccess with the processed value or onFail.
     */
    public void deliver(ApiResponse<T> response) {
        onRequestFinished();
        if (response.isSuccess()) {
            onSuccess(response.getSuccessObject());
        } else {
            onFail(response);
        }
    }
}
