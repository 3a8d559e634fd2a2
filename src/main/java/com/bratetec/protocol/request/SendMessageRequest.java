/*
 * Posts a message for a lesson and yields the string read from the response's root "data" field.
 * Callers pass the lesson, text, type and delay flag to perform, and these become form parameters
 * before the base request runs.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;

public class SendMessageRequest extends AbstractRequest<String> {

    public SendMessageRequest(LoaderManager loaderManager, int id, AbstractCallbacks<String> callbacks) {
        super(loaderManager, id, callbacks);
    }

    @Override
    protected HttpUriRequest buildRequest(ApiHttpClient client, String url, RequestParams params) {
        return client.postRequest(url, params);
    }

    @Override
    protected String getPath() {
        return "reaction/sendMsg";
    }

    @Override
    public String processInBackground(ApiResponse<String> response) {
        return response.readRootValue("data", String.class);
    }

    /**
     * All four parameters are set before super.perform() so that the base request is sent with
     * them. Type and delay go in as int and boolean values, not as strings.
     */
    public void perform(String lesson, String msg, int type,boolean delay){
        RequestParams params = getParams();
        params.put("lesson",lesson);
        params.put("msg", msg);
        params.put("type",type);
        params.put("delay",delay);
        super.perform();
    }
}
