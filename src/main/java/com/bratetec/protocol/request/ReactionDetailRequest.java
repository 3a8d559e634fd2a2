/*
 * Loads a lesson's reaction details with a GET to "reaction/details". It logs the raw response
 * through SaveReport and maps the "data" field onto a ReactionDetail. ReactionDraftDetailRequest
 * reuses all of this with a different path.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.tools.SaveReport;

public class ReactionDetailRequest extends AbstractRequest<ReactionDetail> {

	public ReactionDetailRequest(LoaderManager loaderManager, int loaderId,
			AbstractCallbacks<ReactionDetail> apiCallbacks) {
		super(loaderManager, loaderId, apiCallbacks);
	}

	@Override
	protected HttpUriRequest buildRequest(ApiHttpClient apiHttpClient, String fullUrl,
			RequestParams params) {
		return apiHttpClient.getRequest(fullUrl, params);
	}

	@Override
	protected String getPath() {
		return "reaction/details";
	}

	@Override
	public ReactionDetail processInBackground(ApiResponse<ReactionDetail> jsonApiResponse) {

		// getPath is dispatched virtually, so a subclass's path is the one logged. Logging comes
		// before parsing, so replies without data are logged too.
		SaveReport.responseLog(getPath(), jsonApiResponse);

		ReactionDetail detail = jsonApiResponse.readRootValue("data", ReactionDetail.class);
		// checkComplete runs only on a parsed object. A missing "data" returns null without it.
		if (detail != null) {
			detail.checkComplete();
		}
		return detail;
	}
	
	public void perform(String classId) {
		getParams().put("lesson", classId);
		super.perform();
	}
}
