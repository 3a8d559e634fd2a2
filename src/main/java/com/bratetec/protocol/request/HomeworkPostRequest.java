/*
 * Posts the homework part of a lesson reaction draft to "reaction/draft/homeworks" and returns the
 * reply's "data" string. perform checks the draft first. It then either sends the draft or shows a
 * short toast and sends nothing.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bratetec.R;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.tools.Toaster;

public class HomeworkPostRequest extends AbstractRequest<String> {
	public HomeworkPostRequest(LoaderManager loaderManager, int loaderId,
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
		return "reaction/draft/homeworks";
	}

	@Override
	public String processInBackground(ApiResponse<String> jsonApiResponse) {
		return jsonApiResponse.readRootValue("data", String.class);
	}

	public void perform(ReactionDetail reactionDetail) throws JsonProcessingException {
		// When isHomeworkFull is false, no parameters are set and no request starts. The user only
		// sees the reaction_not_full message.
		if (reactionDetail.isHomeworkFull()) {
			RequestParams params = getParams();
			params.put("lesson", reactionDetail.getId());

			// This branch puts either "reason" or "homeworks", never both. A lesson with no
			// homeworks sends its reason in their place.
			if (CollectionUtil.isEmpty(reactionDetail.getHomeworks())) {
				params.put("reason", reactionDetail.getReason());
			} else {
				// The homework list is sent as a single JSON string parameter. If Jackson throws
				// JsonProcessingException, perform exits before the request starts.
				ObjectMapper objectMapper = new ObjectMapper();
				String json = objectMapper.writeValueAsString(reactionDetail.getHomeworks());

				params.put("homeworks", json);
			}
			super.perform();
		} else {
			Toaster.toastShort(R.string.reaction_not_full);
		}
	}
}
