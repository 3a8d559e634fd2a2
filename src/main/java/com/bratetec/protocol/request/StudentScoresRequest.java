/*
 * Loads a student's course scores through BaseListRequest from students/course/scores, with user
 * and school as parameters. Streamed fields are parsed from the "courses" key into ScoreInfo
 * entries built by ScoreInfo.fromJsonParser.
 */
package com.bratetec.protocol.request;

import com.fasterxml.jackson.core.JsonParser;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.http.internal.StreamingApiResponse;
import com.bratetec.protocol.model.ScoreInfo;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.ui.common.BaseListFragment;

import java.io.IOException;

public class StudentScoresRequest extends BaseListRequest<ScoreInfo> {

    /**
     * The loaderManager argument is a BaseListFragment and is passed unchanged to the
     * BaseListRequest constructor.
     */
    public StudentScoresRequest(BaseListFragment loaderManager, int loaderId,AbstractStreamingCallbacks<ListResponse<ScoreInfo>> callbacks) {
        super(loaderManager, loaderId, callbacks);
    }

    @Override
    protected String getBasePath() {
        return "students/course/scores";
    }


    @Override
    public void processResponseField(String fieldName, JsonParser jp, StreamingApiResponse<ListResponse<ScoreInfo>> response) throws IOException {

        ListResponse<ScoreInfo> successResponse = response.getSuccessObject();
        // A new response is created only on the first field, so later callbacks keep filling the
        // same response object.
        if (successResponse == null) {
            successResponse = new ListResponse<ScoreInfo>() {
                @Override
                public ScoreInfo getModelInfo(JsonParser p) {
                    ScoreInfo modelInfo = null;
                    // Any Throwable while reading an entry is printed and swallowed, and that
                    // entry becomes null.
                    try {
                        modelInfo = ScoreInfo.fromJsonParser(p);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return modelInfo;
                }
            };
        }

        successResponse.parse(jp, "courses");
        response.setSuccessObject(successResponse);
    }

    /**
     * Both parameters are put before super.perform() so that the request carries them.
     */
    public void perform(String user,String school) {
        RequestParams params = getParams();
        params.put("user", user);
        params.put("school", school);
        super.perform();
    }
}
