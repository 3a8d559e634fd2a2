/*
 * Does the same GET, logging and ReactionDetail parsing as ReactionDetailRequest, but against
 * "reaction/draft/details". Overriding getPath also changes the path passed to SaveReport.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.model.ReactionDetail;

public class ReactionDraftDetailRequest extends ReactionDetailRequest {

	public ReactionDraftDetailRequest(LoaderManager loaderManager, int loaderId,
			AbstractCallbacks<ReactionDetail> apiCallbacks) {
		super(loaderManager, loaderId, apiCallbacks);
	}

	@Override
	protected String getPath() {
		return "reaction/draft/details";
	}

}
