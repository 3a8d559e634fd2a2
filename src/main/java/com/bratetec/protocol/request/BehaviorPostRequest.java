/*
 * Posts a behavior draft for a lesson to "reaction/draft/behavior" and returns the string under
 * "data". perform sends only when the reaction reports its procedure as full. It then sets the
 * lesson id, a single "items" entry holding the behavior value, and the acceptance value.
 * Otherwise it shows a short toast and sends nothing.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.bratetec.R;
import com.bratetec.primary.ParamInfo;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.tools.Toaster;

import java.util.ArrayList;
import java.util.List;

public class BehaviorPostRequest extends AbstractRequest<String> {
	
	public BehaviorPostRequest(LoaderManager manager, int id,
			AbstractCallbacks<String> callbacks) {
		super(manager, id, callbacks);
	}

	@Override
	protected HttpUriRequest buildRequest(ApiHttpClient client, String url,
			RequestParams params) {
		return client.postRequest(url, params);
	}

	@Override
	protected String getPath() {
		return "reaction/draft/behavior";
	}

	@Override
	public String processInBackground(ApiResponse<String> response) {
		return response.readRootValue("data", String.class);
	}

	public void perform(ReactionDetail reaction) {
		if(reaction.isProcedureFull()) {
		    RequestParams params = getParams();
		    params.put("lesson", reaction.getId());
		    // Holds one entry, because the behavior is a single value posted under the "items"
		    // key.
		    List<ParamInfo> paramInfos = new ArrayList<ParamInfo>(1); 
		    paramInfos.add(new ParamInfo("items", String.valueOf(reaction.getBehavior())));
		    params.put(paramInfos);
		    params.put("acceptance", Integer.valueOf(reaction.getAcceptance()));
		    super.perform();
		} else {
			// No request is made in this case, so the callbacks get nothing.
			Toaster.toastShort(R.string.reaction_not_full);
		}
	}
}
