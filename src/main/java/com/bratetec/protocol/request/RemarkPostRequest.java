/*
 * Posts the remark and images of a lesson reaction draft to "reaction/draft/remark" and returns
 * the reply's "data" string. perform builds the parameters step by step from the ReactionDetail,
 * logs them and then starts the call. It stops early if the draft's images are not yet marked
 * uploaded.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bratetec.R;
import com.bratetec.primary.Log;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.tools.Toaster;

public class RemarkPostRequest extends AbstractRequest<String> {
    public RemarkPostRequest(LoaderManager loaderManager, int loaderId,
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
        return "reaction/draft/remark";
    }

    @Override
    public String processInBackground(ApiResponse<String> jsonApiResponse) {
        return jsonApiResponse.readRootValue("data", String.class);
    }


    public void perform(ReactionDetail reactionDetail) throws JsonProcessingException {

        RequestParams params = getParams();
        params.put("lesson", reactionDetail.getId());

        // The remark is optional. Without one, the "remark" key is not put at all.
        if (reactionDetail.hasRemark()) {
            params.put("remark", reactionDetail.getRemark());
        }

        // If the draft has images that are not yet marked uploaded, a toast asks the user to wait
        // and perform returns without starting the request. By then "lesson", and possibly
        // "remark", have already been put into the parameters.
        if (reactionDetail.hasImages()) {
            if (!reactionDetail.isImagesUploaded()) {
                Toaster.toastShort(R.string.wait_for_uploaded);
                return;
            }

            // The image list is sent as a single JSON string. A JsonProcessingException leaves
            // perform before the log and before the request.
            String images = new ObjectMapper().writeValueAsString(reactionDetail.getImages());
            params.put("images", images);
        }
        // Logs the final parameters under the tag "Remark" just before the request starts.
        Log.i("Remark", params.toString());
        super.perform();

    }

}
