/*
 * Posts the next-tip entries of a lesson reaction draft to "reaction/draft/nexttip" and returns
 * the reply's "data" string. perform puts the lesson id and the tips, serialized to JSON, and then
 * starts the call.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.model.ReactionDetail;

public class NextTipPostRequest extends AbstractRequest<String> {
    public NextTipPostRequest(LoaderManager loaderManager, int loaderId,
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
        return "reaction/draft/nexttip";
    }

    @Override
    public String processInBackground(ApiResponse<String> jsonApiResponse) {
        return jsonApiResponse.readRootValue("data", String.class);
    }


    /**
     * No completeness check is made here. The request starts whenever serialization succeeds.
     */
    public void perform(ReactionDetail reactionDetail) throws JsonProcessingException {

        RequestParams params = getParams();
        params.put("lesson", reactionDetail.getId());

        // The whole nexttips value becomes a single JSON string parameter, and Jackson writes a
        // null value as the text "null". A JsonProcessingException leaves perform before the
        // request starts.
        String nexttips = new ObjectMapper().writeValueAsString(reactionDetail.getNexttips());
        params.put("nexttips", nexttips);
        super.perform();

    }

}
