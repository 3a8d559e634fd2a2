/*
 * Requests the app constants with a GET to URL_CONSTANT_KV. On a successful answer, the background
 * step binds only the root field named by JSON_FIELD_DATA to a ConstantInfo. The caller supplies
 * the loader id and the callbacks.
 */
package com.bratetec.protocol.request;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ProtocolConstants;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.model.ConstantInfo;
import com.bratetec.ui.common.BaseFragment;

/**
 * Fetches the app constants (WeChat and OSS settings) at data.
 */
public class ConstantFetchRequest extends AbstractRequest<ConstantInfo> {

    public ConstantFetchRequest(BaseFragment fragment, int loaderId, AbstractCallbacks<ConstantInfo> callbacks) {
        // Runs on the fragment's own LoaderManager, so the loader is tied to that fragment.
        super(fragment.getLoaderManager(), loaderId, callbacks);
    }

    @Override
    protected HttpUriRequest buildRequest(ApiHttpClient client, String url, RequestParams params) {
        return client.getRequest(url, params);
    }

    @Override
    protected String getPath() {
        return ProtocolConstants.URL_CONSTANT_KV;
    }

    @Override
    public ConstantInfo processInBackground(ApiResponse<ConstantInfo> response) {
        // Reads only the data field, so no other root field becomes part of the result.
        return response.readRootValue(ProtocolConstants.JSON_FIELD_DATA, ConstantInfo.class);
    }
}
