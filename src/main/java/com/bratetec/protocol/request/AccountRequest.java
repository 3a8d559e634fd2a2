/*
 * Fetches account information with a GET request on the path "profile". In the background step it
 * reads the object under data.profile into an AccountInfo, and it stores a non-null result through
 * DataCenter.saveProfile before returning it.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.bratetec.protocol.convert.DataCenter;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.model.AccountInfo;

/**
 * 获取用户信息
 */
public class AccountRequest extends AbstractRequest<AccountInfo> {

	/**
     * 获取用户信息
     * @param loaderManager
     * @param id
     * @param callbacks
     */
    public AccountRequest(LoaderManager loaderManager, int id, AbstractCallbacks<AccountInfo> callbacks) {
        super(loaderManager, id, callbacks);
    }

	@Override
	protected HttpUriRequest buildRequest(ApiHttpClient client, String url, RequestParams params) {
		return client.getRequest(url, params);
	}

	@Override
	protected String getPath() {
		return "profile";
	}

	@Override
	public AccountInfo processInBackground(ApiResponse<AccountInfo> response) {
		// Reads the nested data.profile object. If it is absent the result is null.
		AccountInfo info = response.readRootValue("data", "profile", AccountInfo.class);
		// A null result is returned without calling saveProfile.
		if(info != null) {
			DataCenter.saveProfile(info);
		}
		return info;
	}
}
