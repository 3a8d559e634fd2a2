/*
 * Streams a homework list from the "homework/list" base path for a BaseListFragment, turning the
 * "data" field into HomeworkPre items. The base path comes from getBasePath.
 */
package com.bratetec.protocol.request;

import com.fasterxml.jackson.core.JsonParser;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.http.internal.StreamingApiResponse;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.ui.common.BaseListFragment;
import com.bratetec.ui.model.HomeworkPre;

import java.io.IOException;

public class HomeworkReactionRequest extends BaseListRequest<HomeworkPre> {

	public HomeworkReactionRequest(BaseListFragment fragment, int loaderId,
								   AbstractStreamingCallbacks<ListResponse<HomeworkPre>> apiCallbacks) {
		super(fragment, loaderId, apiCallbacks);
	}

	@Override
	protected String getBasePath() {
		return "homework/list";
	}

	@Override
	public void processResponseField(String currentFieldName, JsonParser jp,
			StreamingApiResponse<ListResponse<HomeworkPre>> jsonApiResponse)
			throws IOException {
		ListResponse<HomeworkPre> responseObject = jsonApiResponse.getSuccessObject();
		if (responseObject == null) {
			// The anonymous ListResponse reads each element with HomeworkPre.fromJsonParser. Any
			// Throwable is printed and swallowed, so that element comes back as null instead of
			// ending the parse.
			responseObject = new ListResponse<HomeworkPre>() {
				@Override
				public HomeworkPre getModelInfo(JsonParser jp) {
					HomeworkPre i = null;
					try {
						i = HomeworkPre.fromJsonParser(jp);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return i;
				}
			};
		}
		// An existing success object is kept, so later calls parse into it. The list itself is
		// read from the "data" field.
		responseObject.parse(jp,"data");
		jsonApiResponse.setSuccessObject(responseObject);
	}
}
