/*
 * Requests a student's course info by GET from students/course/info, with user and school as
 * parameters, and reuses the cached request building from SimpleListRequest. It replaces the
 * inherited parsing with a StudentCourseResponse that reads the "courses" and "onCourse" keys
 * instead of "result".
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParser;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.http.internal.StreamingApiResponse;
import com.bratetec.protocol.model.TypedCourseInfo;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.protocol.response.StudentCourseResponse;

import java.io.IOException;

public class StudentCourseRequest  extends SimpleListRequest<TypedCourseInfo> {

    public StudentCourseRequest(LoaderManager loaderManager, int loaderId,
                                AbstractStreamingCallbacks<ListResponse<TypedCourseInfo>> callbacks) {
        super(loaderManager, loaderId, callbacks);
    }


    @Override
    protected String getPath() {
        return "students/course/info";
    }

    @Override
    public void processResponseField(String fieldName, JsonParser jp, StreamingApiResponse<ListResponse<TypedCourseInfo>> response) throws IOException {

        ListResponse<TypedCourseInfo> successResponse = response.getSuccessObject();
        // A fresh StudentCourseResponse is made only when none exists yet, so later field
        // callbacks keep parsing into the same object.
        if (successResponse == null) {
            successResponse = new StudentCourseResponse();
        }

        successResponse.parse(jp, "courses","onCourse");
        response.setSuccessObject(successResponse);
    }

    /**
     * Both values are put before super.perform() so that the request carries them.
     */
    public void perform(String user,String school) {
        RequestParams params = getParams();
        params.put("user", user);
        params.put("school", school);
        super.perform();
    }
}
