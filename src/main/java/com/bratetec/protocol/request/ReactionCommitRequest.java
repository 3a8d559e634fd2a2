/*
 * Commits a lesson reaction by POSTing to "reaction/commit" and returns the reply's "data" string.
 * perform sends the lesson id together with a boolean flag.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;

public class ReactionCommitRequest extends AbstractRequest<String> {
	public ReactionCommitRequest(LoaderManager loaderManager, int loaderId,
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
		return "reaction/commit";
	}

	@Override
	public String processInBackground(ApiResponse<String> jsonApiResponse) {
		return jsonApiResponse.readRootValue("data", String.class);
	}

	/**
	 * The id goes out under the "lesson" key, and the flag keeps the name "sendMsg".
	 */
	public void perform(String id, boolean sendMsg) {
		RequestParams params = getParams();
		params.put("lesson", id);
		params.put("sendMsg", sendMsg);
		super.perform();
	}
}
