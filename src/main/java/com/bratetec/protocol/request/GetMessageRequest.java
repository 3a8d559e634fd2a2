/*
 * Fetches a text message for a lesson with a GET to "reaction/getMsg" and maps the reply's "data"
 * field onto a TextMessage. The lesson id and a type number are passed as request parameters.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.model.TextMessage;

public class GetMessageRequest extends AbstractRequest<TextMessage> {
    public GetMessageRequest(LoaderManager loaderManager, int loaderId,
            AbstractCallbacks<TextMessage> apiCallbacks) {
        super(loaderManager, loaderId, apiCallbacks);
    }

    @Override
    protected HttpUriRequest buildRequest(ApiHttpClient apiHttpClient, String fullUrl,
            RequestParams params) {
        return apiHttpClient.getRequest(fullUrl, params);
    }

    @Override
    protected String getPath() {
        return "reaction/getMsg";
    }

    @Override
    public TextMessage processInBackground(ApiResponse<TextMessage> jsonApiResponse) {
        // Returns whatever readRootValue yields for "data". No null check is made here, so an
        // absent message reaches the caller as is.
        return jsonApiResponse.readRootValue("data", TextMessage.class);
    }

    /**
     * The classId argument is sent under the "lesson" key, and type is sent under its own name.
     */
    public void perform(String classId, int type) {
        RequestParams params = getParams();
        params.put("lesson", classId);
        params.put("type", type);
        super.perform();
    }
}
