/*
 * Signs a user in by posting email and password to login, then stores the account locally. The
 * background step reads "data" as an AccountInfo and copies the submitted credentials onto it from
 * the request parameters. It then saves the account through DataCenter and QRCodePref before the
 * result is handed back.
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
import com.drasato.ucan.uteacher.pref.QRCodePref;

public class SignInRequest extends AbstractRequest<AccountInfo> {

    public SignInRequest(LoaderManager loaderManager, int id, AbstractCallbacks<AccountInfo> callbacks) {
        super(loaderManager, id, callbacks);
    }

    @Override
    protected HttpUriRequest buildRequest(ApiHttpClient client, String url, RequestParams params) {
        return client.postRequest(url, params);
    }

    @Override
    protected String getPath() {
        return "login";
    }

    @Override
    public AccountInfo processInBackground(ApiResponse<AccountInfo> response) {
        AccountInfo accountInfo = response.readRootValue("data", AccountInfo.class);
        // When no account is parsed, all saving is skipped, so stored login data stays untouched
        // and null is returned as is.
        if (accountInfo!=null){
            // The credentials come from the parameters that perform put, not from the response, so
            // they match what was sent.
            accountInfo.setEmail(getParams().get("email"));
            accountInfo.setPassword(getParams().get("password"));
            DataCenter.saveLogin(accountInfo);
            QRCodePref.save(accountInfo.getXdfUserId(),accountInfo.getNickName());
        }
        return accountInfo;
    }

    public void perform(Object email, Object password) {
        RequestParams params = getParams();
        params.put("email", email);
        params.put("password", password);
        super.perform();
    }
}
