/*
 * Streams a homework list from the "homework/list" base path into HomeworkInfo items read from the
 * "homeworks" field. The two perform overloads set a status filter before starting the load. One
 * sends no student, and the other limits the list to one student.
 */
package com.bratetec.protocol.request;

import com.fasterxml.jackson.core.JsonParser;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.http.internal.StreamingApiResponse;
import com.bratetec.protocol.model.HomeworkInfo;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.ui.common.BaseListFragment;

import java.io.IOException;

public class HomeworkRequest extends BaseListRequest<HomeworkInfo> {

	public HomeworkRequest(BaseListFragment fragment, int loaderId,
			AbstractStreamingCallbacks<ListResponse<HomeworkInfo>> apiCallbacks) {
		super(fragment, loaderId, apiCallbacks);
	}

	@Override
	protected String getBasePath() {
		return "homework/list";
	}

	@Override
	public void processResponseField(String currentFieldName, JsonParser jp,
			StreamingApiResponse<ListResponse<HomeworkInfo>> jsonApiResponse)
			throws IOException {
		ListResponse<HomeworkInfo> responseObject = jsonApiResponse.getSuccessObject();
		if (responseObject == null) {
			// Each element is read with HomeworkInfo.fromJsonParser. A Throwable is printed and
			// the element is returned as null, so one bad entry does not abort the list.
			responseObject = new ListResponse<HomeworkInfo>() {
				@Override
				public HomeworkInfo getModelInfo(JsonParser jp) {
					HomeworkInfo i = null;
					try {
						i = HomeworkInfo.fromJsonParser(jp);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return i;
				}
			};
		}
		// The response object is created only when none is stored yet; otherwise parsing continues
		// into the stored one.
		responseObject.parse(jp,"homeworks");
		jsonApiResponse.setSuccessObject(responseObject);
	}
	/**
	 * Removes "student" so that, if getParams hands back the same parameters used by an earlier
	 * perform(int, String), that student filter is not sent again.
	 */
	public void perform(int status) {
		RequestParams params = getParams();
		params.put("status", status);
		params.remove("student");
		super.perform();
	}

    /**
     * Sets the status and the single student id to filter by.
     */
    public void perform(int status,String studentId) {
        RequestParams params = getParams();
        params.put("status", status);
        params.put("student", studentId);
        super.perform();
    }
}
