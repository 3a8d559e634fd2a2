/*
 * Fetches the preset homework list for a lesson with a GET to "homework/pre" and streams the
 * "homeworks" field into a HomeworkPreResponse. perform takes the lesson id from a ReactionDetail
 * and starts the load. The result is built through processResponseField rather than a single
 * readRootValue call.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.fasterxml.jackson.core.JsonParser;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.http.internal.StreamingApiResponse;
import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.protocol.response.HomeworkPreResponse;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.ui.model.HomeworkPre;

import java.io.IOException;

public class PreHomeworkRequest extends SimpleListRequest<HomeworkPre> {
    public PreHomeworkRequest(LoaderManager loaderManager, int loaderId,
                              AbstractStreamingCallbacks<ListResponse<HomeworkPre>> apiCallbacks) {
        super(loaderManager, loaderId, apiCallbacks);
    }

    @Override
    protected HttpUriRequest buildRequest(ApiHttpClient apiHttpClient, String fullUrl,
                                          RequestParams params) {
        // Parameters are handed to getRequest, so this request goes out as a GET whatever
        // SimpleListRequest would otherwise build.
        return apiHttpClient.getRequest(fullUrl, params);
    }

    @Override
    protected String getPath() {
        return "homework/pre";
    }
    @Override
    public void processResponseField(String currentFieldName, JsonParser jp,
                                     StreamingApiResponse<ListResponse<HomeworkPre>> jsonApiResponse)
            throws IOException {
        // The success object is created once and then reused, so repeated calls fill the same
        // response.
        ListResponse<HomeworkPre> responseObject = jsonApiResponse
                .getSuccessObject();
        if (responseObject == null) {
            responseObject = new HomeworkPreResponse();
        }
        // Items are read from the "homeworks" field of the reply. The filled object is stored back
        // as the success object.
        responseObject.parse(jp,"homeworks");
        jsonApiResponse.setSuccessObject(responseObject);
    }

    /**
     * Only the draft's id is read, and it is sent under "lesson"; nothing else from ReactionDetail
     * is sent.
     */
    public void perform(ReactionDetail reactionDetail) {
        RequestParams params = getParams();
        params.put("lesson", reactionDetail.getId());
        super.perform();
    }
}
