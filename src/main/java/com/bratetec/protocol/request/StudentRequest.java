/*
 * Loads a list of students through BaseListRequest from the base path students/list, filtered by a
 * single state value. Streamed fields are parsed from the "students" key, and each entry is built
 * with StudentInfo.fromJsonParser.
 */
package com.bratetec.protocol.request;

import com.fasterxml.jackson.core.JsonParser;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.http.internal.StreamingApiResponse;
import com.bratetec.protocol.model.StudentInfo;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.ui.common.BaseListFragment;

import java.io.IOException;

public class StudentRequest  extends BaseListRequest<StudentInfo> {

    /**
     * The loaderManager argument is a BaseListFragment and goes unchanged to the BaseListRequest
     * constructor.
     */
    public StudentRequest(BaseListFragment loaderManager, int loaderId,AbstractStreamingCallbacks<ListResponse<StudentInfo>> callbacks) {
        super(loaderManager, loaderId, callbacks);
    }

    @Override
    protected String getBasePath() {
        return "students/list";
    }


    @Override
    public void processResponseField(String fieldName, JsonParser jp, StreamingApiResponse<ListResponse<StudentInfo>> response) throws IOException {

        ListResponse<StudentInfo> successResponse = response.getSuccessObject();
        // A new response is created only when no success object exists yet, so repeated field
        // callbacks keep filling one response.
        if (successResponse == null) {
            successResponse = new ListResponse<StudentInfo>() {
                @Override
                public StudentInfo getModelInfo(JsonParser p) {
                    StudentInfo modelInfo = null;
                    // Any Throwable while reading an entry is printed, and that entry is returned
                    // as null.
                    try {
                        modelInfo = StudentInfo.fromJsonParser(p);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return modelInfo;
                }
            };
        }

        successResponse.parse(jp, "students");
        response.setSuccessObject(successResponse);
    }

    /**
     * The state is sent under the parameter name "type", not "state". It is put before
     * super.perform() so that the request includes it.
     */
    public void perform(int state) {
        RequestParams params = getParams();
        params.put("type",state);
        super.perform();
    }
}
