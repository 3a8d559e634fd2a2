/*
 * Does the same GET, logging and InteractionDetail parsing as InteractionDetailRequest, but
 * against "reaction/draft/details". Overriding getPath also changes the path passed to SaveReport.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.model.InteractionDetail;

public class InteractionDraftDetailRequest extends InteractionDetailRequest {

	public InteractionDraftDetailRequest(LoaderManager loaderManager, int loaderId,
			AbstractCallbacks<InteractionDetail> apiCallbacks) {
		super(loaderManager, loaderId, apiCallbacks);
	}

	@Override
	protected String getPath() {
		return "reaction/draft/details";
	}

}
