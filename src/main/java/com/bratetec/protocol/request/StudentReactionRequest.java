/*
 * Loads a student's reaction list through BaseListRequest, with students/reaction/list as the base
 * path and user and school as parameters. Each streamed field is parsed from the "reactions" key
 * into ReactionInfo items built by ReactionInfo.fromJsonParser.
 */
package com.bratetec.protocol.request;

import com.fasterxml.jackson.core.JsonParser;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.http.internal.StreamingApiResponse;
import com.bratetec.protocol.model.ReactionInfo;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.ui.common.BaseListFragment;

import java.io.IOException;

public class StudentReactionRequest  extends BaseListRequest<ReactionInfo> {

    /**
     * The loaderManager argument is typed as BaseListFragment and is handed unchanged to the
     * BaseListRequest constructor.
     */
    public StudentReactionRequest(BaseListFragment loaderManager, int loaderId,AbstractStreamingCallbacks<ListResponse<ReactionInfo>> callbacks) {
        super(loaderManager, loaderId, callbacks);
    }

    @Override
    protected String getBasePath() {
        return "students/reaction/list";
    }


    @Override
    public void processResponseField(String fieldName, JsonParser jp, StreamingApiResponse<ListResponse<ReactionInfo>> response) throws IOException {

        ListResponse<ReactionInfo> successResponse = response.getSuccessObject();
        // The success object is created once and then reused, so later field callbacks add to the
        // same list response.
        if (successResponse == null) {
            successResponse = new ListResponse<ReactionInfo>() {
                @Override
                public ReactionInfo getModelInfo(JsonParser p) {
                    ReactionInfo modelInfo = null;
                    // A Throwable from one item is printed and swallowed. That item is left null
                    // and the rest of the parse goes on.
                    try {
                        modelInfo = ReactionInfo.fromJsonParser(p);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return modelInfo;
                }
            };
        }

        successResponse.parse(jp, "reactions");
        response.setSuccessObject(successResponse);
    }

    public void perform(String user,String school) {
        RequestParams params = getParams();
        params.put("user", user);
        params.put("school", school);
        // Both parameters are set before super.perform() so that the request includes them.
        super.perform();
    }
}
