/*
 * Checks for a client update with a GET request and reads the object under data.version into a
 * VersionInfo.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.model.VersionInfo;

/**
 * 判断版本更新
 */
public class ClientVersionRequest extends AbstractRequest<VersionInfo> {

    public ClientVersionRequest(LoaderManager loaderManager, int id, AbstractCallbacks<VersionInfo> callbacks) {
        super(loaderManager, id, callbacks);
    }


	@Override
	protected HttpUriRequest buildRequest(ApiHttpClient client, String url, RequestParams params) {
		return client.getRequest(url, params);
	}

	@Override
	protected String getPath() {
		// The path already holds a query string with platform fixed to android and two %s
		// placeholders, for version and l.
		return "client/v2/version?platform=android&version=%s&l=%s";
	}

	@Override
	public VersionInfo processInBackground(ApiResponse<VersionInfo> response) {
        // A missing data.version object gives null.
        return response.readRootValue("data", "version", VersionInfo.class);
	}
}
