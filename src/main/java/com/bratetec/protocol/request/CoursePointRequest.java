/*
 * Loads a ClassTable for a month with a GET request on "course/points". perform sends only when
 * the month differs from the last one requested. It records that month and the isNeedSelect flag
 * first, so callers can read them with the getters when the result arrives.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.model.ClassTable;
import com.bratetec.tools.StringUtil;

public class CoursePointRequest extends AbstractRequest<ClassTable> {
	
	/**
	 * The last month requested; it starts as null.
	 */
	private String mMonth;

	/**
	 * Updated only together with mMonth, so a repeated month keeps the earlier flag.
	 */
	private boolean mIsNeedSelect;

	public CoursePointRequest(LoaderManager loaderManager, int id, AbstractCallbacks<ClassTable> callbacks) {
		super(loaderManager, id, callbacks);
	}

    public String getMonth() {
        return mMonth;
    }

    public boolean isNeedSelect() {
        return mIsNeedSelect;
    }

	@Override
	protected HttpUriRequest buildRequest(ApiHttpClient client, String url, RequestParams params) {
		return client.getRequest(url, params);
	}

	@Override
	protected String getPath() {
		return "course/points";
	}

	@Override
	public ClassTable processInBackground(ApiResponse<ClassTable> response) {
		return response.readRootValue("data", ClassTable.class);
	}

	public void perform(String month, boolean isNeedSelect) {
		// Calling with month A and then A again sends one request; the second call does nothing.
		if(!StringUtil.equals(month, mMonth)){
			mMonth = month;
			mIsNeedSelect = isNeedSelect;
		    RequestParams params = getParams();
		    params.put("month", month);
		    super.perform();
		}
	}
}
