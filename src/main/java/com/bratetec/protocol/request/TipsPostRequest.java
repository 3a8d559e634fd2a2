/*
 * Posts a lesson's tips to reaction/draft/tips after checking them on the client, and returns the
 * string under the response's "data" key. perform sends nothing and shows a toast if the tips are
 * not full or any tip's content is blank. Otherwise it serializes the whole tips list to one JSON
 * string and sends it with the lesson id.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bratetec.R;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.tools.Toaster;
import com.bratetec.ui.model.CourseTip;
import com.drasato.ucan.uteacher.common.utils.Utils;

public class TipsPostRequest extends AbstractRequest<String> {

    public TipsPostRequest(LoaderManager loaderManager, int id, AbstractCallbacks<String> callbacks) {
        super(loaderManager, id, callbacks);
    }

    @Override
    protected HttpUriRequest buildRequest(ApiHttpClient client, String url, RequestParams params) {
        return client.postRequest(url, params);
    }

    @Override
    protected String getPath() {
        return "reaction/draft/tips";
    }

    @Override
    public String processInBackground(ApiResponse<String> response) {
        return response.readRootValue("data", String.class);
    }

    public void perform(ReactionDetail info) throws JsonProcessingException {
        if (info.isTipsFull()) {
            // A null or empty tips list skips this check and is still sent.
            if(info.getTips() != null && info.getTips().size() != 0) {
                for (int index = 0; index < info.getTips().size(); index++) {
                    // Each tip is cast to CourseTip and its content is passed through
                    // Utils.replaceBlank. The first empty result shows a toast saying content may
                    // not be empty, and perform returns without sending.
                    if (TextUtils.isEmpty(Utils.replaceBlank(((CourseTip) info.getTips().get(index)).getContent()))) {
                        Toaster.toastShort("内容不能输入空文本！");
                        return;
                    }
                }
            }
            RequestParams params = getParams();
            params.put("lesson", info.getId());
            ObjectMapper mapper = new ObjectMapper();
            // The tips go as a single JSON string parameter. If serialization fails,
            // JsonProcessingException leaves perform before super.perform() runs.
            String str = mapper.writeValueAsString(info.getTips());
            params.put("tips", str);
            super.perform();
        } else{
            Toaster.toastShort(R.string.reaction_not_full);
        }
    }

}
