/*
 * Posts a correction of one homework to "homework/correct" and returns the reply's "data" string.
 * perform gathers the correction fields into request parameters and starts the call.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;

public class HomeworkCorrectRequest extends AbstractRequest<String> {
    public HomeworkCorrectRequest(LoaderManager loaderManager, int loaderId,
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
        return "homework/correct";
    }

    @Override
    public String processInBackground(ApiResponse<String> jsonApiResponse) {
        return jsonApiResponse.readRootValue("data", String.class);
    }

    /**
     * Two argument names differ from the keys they are sent under: status goes out as "complete"
     * and rank as "score", while inTime and remark keep their names. For example, perform("h1", 1,
     * true, 5, "ok") puts homework=h1, complete=1, inTime=true, score=5 and remark=ok.
     */
    public void perform(String homeworkId, int status, boolean inTime, int rank, String remark) {
        RequestParams params = getParams();
        params.put("homework", homeworkId);
        params.put("complete", status);
        params.put("inTime", inTime);
        params.put("score", rank);
        params.put("remark", remark);
        super.perform();
    }
}
