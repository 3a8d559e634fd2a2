/*
 * Posts a cooperation draft for a lesson to "reaction/draft/cooperate" and returns the string
 * under "data". perform sets the lesson id and coRemark, then one "items" entry per cooperate
 * value. When the reaction reports a Beijing school it adds the next tips as JSON; otherwise it
 * adds the plain remark. It then sends the request.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bratetec.primary.ParamInfo;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.model.CourseTip;

import java.util.ArrayList;
import java.util.List;

public class CooperatePostRequest extends AbstractRequest<String> {
	
	public CooperatePostRequest(LoaderManager manager, int id,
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
		return "reaction/draft/cooperate";
	}

	@Override
	public String processInBackground(ApiResponse<String> response) {
		return response.readRootValue("data", String.class);
	}

	public void perform(ReactionDetail reaction) throws JsonProcessingException {
		RequestParams params = getParams();
		params.put("lesson", reaction.getId());
		params.put("coRemark", reaction.getCoRemark());
		// An empty or null list adds no "items" at all. For values [2, 5] it sends items=2 and
		// items=5 as repeated keys.
		if(!CollectionUtil.isEmpty(reaction.getCooperate())) {
			List<ParamInfo> paramInfos = new ArrayList<ParamInfo>(); 
			for(int value : reaction.getCooperate()) {
				paramInfos.add(new ParamInfo("items", String.valueOf(value)));
			}
			params.put(paramInfos);
		}
		
		// Only one of "nexttips" and "remark" is sent, never both.
		if(reaction.isBeijingSchool()) {
			List<CourseTip> nexttips = reaction.getFullNextTips();
			if(!CollectionUtil.isEmpty(nexttips)) {
				ObjectMapper mapper = new ObjectMapper();
				// A serialization failure throws JsonProcessingException to the caller before any
				// request is sent.
				String nexttipsJson = mapper.writeValueAsString(nexttips);
				// The whole tip list travels as one JSON string parameter.
				params.put("nexttips", nexttipsJson);
			}
		} else {
			params.put("remark", reaction.getRemark());
		}
		
		super.perform();
	}
}
