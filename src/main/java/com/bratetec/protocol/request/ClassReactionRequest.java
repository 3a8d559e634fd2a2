/*
 * Loads a paged list of ReactionInfo from "reaction/list" with a waitReaction flag. Limit, cursor
 * and the timestamp header come from BaseListRequest, but the items are read under "reactions" and
 * parsed with ReactionInfo.fromJsonParser instead of BaseInfo.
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

public class ClassReactionRequest extends BaseListRequest<ReactionInfo> {

	public ClassReactionRequest(BaseListFragment fragment, int loaderId, AbstractStreamingCallbacks<ListResponse<ReactionInfo>> callbacks) {
		super(fragment, loaderId, callbacks);
	}

	@Override
	protected String getBasePath() {
		return "reaction/list";
	}
	
	@Override
	public void processResponseField(
			String fieldName,
			JsonParser JsonParser,
			StreamingApiResponse<ListResponse<ReactionInfo>> response)
			throws IOException {
		
        ListResponse<ReactionInfo> successObject = response.getSuccessObject();

        if(successObject == null) {
            successObject = new ListResponse<ReactionInfo>() {
                @Override
                public ReactionInfo getModelInfo(JsonParser jp) {
					try {
						// A parse failure is printed and gives null for that item; an object with
						// no fields also gives null.
						return ReactionInfo.fromJsonParser(jp);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return null; 
                }

            };
        }
        // The server puts this list under "reactions", not under the base class's "result".
        successObject.parse(JsonParser, "reactions");
        response.setSuccessObject(successObject);
	}

	public void perform(boolean waitReaction) {
		RequestParams params = getParams();
		// The flag is put into the parameters before perform sends the request.
		params.put("waitReaction", waitReaction);
		super.perform();
	}
}
