/*
 * Fetches one student's profile with a GET to students/info, using user and school as parameters.
 * It reads the StudentInfo nested under "data" and then "info" in the response.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.model.StudentInfo;

public class StudentProfileRequest extends AbstractRequest<StudentInfo> {

    public StudentProfileRequest(LoaderManager loaderManager, int id, AbstractCallbacks<StudentInfo> callbacks) {
        super(loaderManager, id, callbacks);
    }

    @Override
    protected HttpUriRequest buildRequest(ApiHttpClient client, String url, RequestParams params) {
        return client.getRequest(url, params);
    }

    @Override
    protected String getPath() {
        return "students/info";
    }

    @Override
    public StudentInfo processInBackground(ApiResponse<StudentInfo> response) {
        // The two keys form a path into the JSON: the object at data.info is mapped to
        // StudentInfo, not data itself.
        return response.readRootValue("data","info",StudentInfo.class);
    }

    /**
     * Parameters go in before super.perform() so that the request is sent with them.
     */
    public void perform(String user,String school) {
        RequestParams params = getParams();
        params.put("user", user);
        params.put("school", school);
        super.perform();
    }
}
