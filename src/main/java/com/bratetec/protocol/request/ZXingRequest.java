/*
 * Requests the QR code page address with a GET to the relative path zxing/url and binds the entire
 * answer to ZXingInfo. Callers therefore read both meta and data.url from the result.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.model.ZXingInfo;

/**
 * Fetches the address of the teacher's QR code page; the whole answer (meta and data.url) is the
 * result.
 */
public class ZXingRequest extends AbstractRequest<ZXingInfo> {

    public ZXingRequest(LoaderManager loaderManager, int loaderId, AbstractCallbacks<ZXingInfo> callbacks) {
        super(loaderManager, loaderId, callbacks);
    }

    @Override
    protected HttpUriRequest buildRequest(ApiHttpClient client, String url, RequestParams params) {
        return client.getRequest(url, params);
    }

    @Override
    protected String getPath() {
        // AbstractRequest.getRequest expands this path with its defaults, which are not secure and
        // have no API version prefix.
        return "zxing/url";
    }

    @Override
    public ZXingInfo processInBackground(ApiResponse<ZXingInfo> response) {
        // The one-argument readRootValue binds the whole root, unlike ConstantFetchRequest, which
        // reads only its data field.
        return response.readRootValue(ZXingInfo.class);
    }
}
