/*
 * Sends a POST to the "logout" path and returns the reply's "data" field as a string. No perform
 * overload is defined, so callers start it with the inherited perform and no parameters of its
 * own.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;

public class LogoutRequest extends AbstractRequest<String> {
    public LogoutRequest(LoaderManager loaderManager, int loaderId,
            AbstractCallbacks<String> apiCallbacks) {
        super(loaderManager, loaderId, apiCallbacks);
    }

    @Override
    protected HttpUriRequest buildRequest(ApiHttpClient apiHttpClient, String fullUrl,
            RequestParams params) {
        return apiHttpClient.postRequest(fullUrl, params);
    }

    @Override
    protected String getPath() {
        return "logout";
    }

    @Override
    public String processInBackground(ApiResponse<String> jsonApiResponse) {
        return jsonApiResponse.readRootValue("data", String.class);
    }
}
