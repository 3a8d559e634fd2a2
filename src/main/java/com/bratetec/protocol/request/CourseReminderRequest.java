/*
 * Loads the course reminder list from "course/reminder" for a given date. The result is parsed by
 * a CourseReminderResponse under the key "courses" instead of a generic ListResponse.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParser;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.http.internal.StreamingApiResponse;
import com.bratetec.protocol.model.CourseInfo;
import com.bratetec.protocol.response.CourseReminderResponse;
import com.bratetec.protocol.response.ListResponse;

import java.io.IOException;

public class CourseReminderRequest extends SimpleListRequest<CourseInfo> {

	public CourseReminderRequest(LoaderManager manager, int loaderId, AbstractStreamingCallbacks<ListResponse<CourseInfo>> callbacks) {
		super(manager, loaderId, callbacks);
	}
	
	@Override
	protected String getPath() {
		return "course/reminder";
	}

	@Override
	public void processResponseField(
			String fieldName,
			JsonParser JsonParser,
			StreamingApiResponse<ListResponse<CourseInfo>> response)
			throws IOException {

		ListResponse<CourseInfo> successObject = response.getSuccessObject();

		// A response object is created only when none is set yet; after that it is reused.
		if (successObject == null) {
			successObject = new CourseReminderResponse();
		}
		// Items are read under the key "courses".
		successObject.parse(JsonParser, "courses");
		response.setSuccessObject(successObject);
	}

	public void perform(Object date) {
		RequestParams params = getParams();
		// The date is taken as any Object; how it becomes text depends on RequestParams.
		params.put("date", date);
		super.perform();
	}
}
