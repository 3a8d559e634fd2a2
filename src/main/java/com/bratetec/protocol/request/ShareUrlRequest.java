/*
 * Fetches share details for a lesson with a GET to share/reaction and maps the root "data" field
 * to a ShareInfo.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.model.ShareInfo;

public class ShareUrlRequest extends AbstractRequest<ShareInfo> {

    public ShareUrlRequest(LoaderManager loaderManager, int id, AbstractCallbacks<ShareInfo> callbacks) {
        super(loaderManager, id, callbacks);
    }

    @Override
    protected HttpUriRequest buildRequest(ApiHttpClient client, String url, RequestParams params) {
        return client.getRequest(url, params);
    }

    @Override
    protected String getPath() {
        return "share/reaction";
    }

    @Override
    public ShareInfo processInBackground(ApiResponse<ShareInfo> response) {
        // No null check is made here, so callers get whatever readRootValue yields for "data".
        return response.readRootValue("data", ShareInfo.class);
    }

    /**
     * The lesson id is the only parameter. It is put before super.perform() so that the built
     * request carries it.
     */
    public void perform(String lesson){
        getParams().put("lesson", lesson);
        super.perform();
    }
}
