/*
 * Sends feedback text to the server as a POST to the "feedback/commit" path and returns the
 * reply's "data" field as a string. Callers build it with a loader manager, a loader id and
 * callbacks, then call perform with the text.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;

public class FeedbackPostRequest extends AbstractRequest<String> {
	public FeedbackPostRequest(LoaderManager loaderManager, int loaderId,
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
		return "feedback/commit";
	}

	@Override
	public String processInBackground(ApiResponse<String> jsonApiResponse) {
		return jsonApiResponse.readRootValue("data", String.class);
	}

	/**
	 * The text goes in under the "content" key. It is put before the inherited perform starts the
	 * request, so the parameter travels with it.
	 */
	public void perform(String content) {
		getParams().put("content", content);
		super.perform();
	}
}
