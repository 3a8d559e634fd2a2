/*
 * Loads the answers for one student's homework from "homework/details", streaming the JSON through
 * processResponseField into a HomeworkDetailResponse. buildRequest is not overridden, so the HTTP
 * method is the one inherited from SimpleListRequest. perform sets the homework and student ids
 * and then starts the load.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParser;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.http.internal.StreamingApiResponse;
import com.bratetec.protocol.model.AnswerInfo;
import com.bratetec.protocol.response.HomeworkDetailResponse;
import com.bratetec.protocol.response.ListResponse;

import java.io.IOException;

public class HomeWorkDetailRequest extends
        SimpleListRequest<AnswerInfo> {
    public HomeWorkDetailRequest(LoaderManager loaderManager, int loaderId,
                                 AbstractStreamingCallbacks<ListResponse<AnswerInfo>> apiCallbacks) {
        super(loaderManager, loaderId, apiCallbacks);
    }

    @Override
    protected String getPath() {
        return "homework/details";
    }

    @Override
    public void processResponseField(String currentFieldName, JsonParser jp,
             StreamingApiResponse<ListResponse<AnswerInfo>> jsonApiResponse)
            throws IOException {
        // If a success object is already stored on the response, it is reused, so a later call
        // parses into the same object instead of replacing it. Only the first call creates a
        // HomeworkDetailResponse.
        ListResponse<AnswerInfo> responseObject = jsonApiResponse
                .getSuccessObject();
        if (responseObject == null) {
            responseObject = new HomeworkDetailResponse();
        }
        // The list is read from the "answers" field. The object is then stored back as the
        // response's success object.
        responseObject.parse(jp,"answers");
        jsonApiResponse.setSuccessObject(responseObject);
    }

    public void perform(String homeworkId, String studentId) {
        RequestParams params = getParams();
        params.put("homework", homeworkId);
        params.put("student", studentId);
        super.perform();
    }
}
