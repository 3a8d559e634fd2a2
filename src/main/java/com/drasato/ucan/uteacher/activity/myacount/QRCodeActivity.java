/*
 * Shows the signed-in user's QR code page inside an embedded web fragment. A load first re-checks
 * the stored account credentials through a login call, and only if that succeeds is the QR code
 * request sent; its reply supplies the URL the fragment loads. A prompt page covers the screen
 * while loading and becomes a tap-to-retry page when the request or the page load fails, with each
 * retry going back through bizLogic. If the fragment cannot be set up, the flag set in initMember
 * stops every later load.
 */
package com.drasato.ucan.uteacher.activity.myacount;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.protocol.convert.DataCenter;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ResponseMessage;
import com.bratetec.protocol.model.AccountInfo;
import com.bratetec.protocol.model.ZXingInfo;
import com.bratetec.protocol.request.ZXingRequest;
import com.bratetec.tools.Toaster;
import com.drasato.ucan.uteacher.activity.universal.AppBaseActivity;
import com.drasato.ucan.uteacher.api.API;
import com.drasato.ucan.uteacher.api.bean.ReturnData;
import com.drasato.ucan.uteacher.common.http.callback.SimpleHttpCallBack;
import com.drasato.ucan.uteacher.common.utils.DialogUtils;
import com.drasato.ucan.uteacher.common.utils.KVPair;
import com.drasato.ucan.uteacher.common.utils.LaucherUtils;
import com.drasato.ucan.uteacher.common.utils.Utils;
import com.drasato.ucan.uteacher.widget.web.WebFragment;

import okhttp3.Call;
import okhttp3.Response;

public class QRCodeActivity extends AppBaseActivity {
    WebFragment mFragment;
    /**
     * Set when the web fragment cannot be found or configured, so bizLogic never touches a null or
     * broken fragment.
     */
    boolean isWebViewError = false;

    public static void start(Activity from, boolean isFinish) {
        LaucherUtils.gotoActivity(from, QRCodeActivity.class, isFinish, new KVPair[0]);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void initMember(Bundle savedInstanceState) {
        title.setText("我的二维码");
        try {
            mFragment = (WebFragment) getFragmentManager()
                    .findFragmentById(R.id.qrcode_fragment_webfragment);
            // The page's own load outcome drives the prompt: success removes it and failure turns
            // it into a retry button.
            mFragment.setProgressCallback(new WebFragment.ProgressCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess() {
                    hideDefaultPage();
                }

                @Override
                public void onFailed() {
                    showDefaultPage("加载失败，点击重新加载", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Retrying restarts the whole flow, including the credential check,
                            // not just the page load.
                            bizLogic();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while looking up or configuring the fragment is treated as the device
            // lacking WebView support.
            Toaster.toastShort(R.string.unsuport_webview);
            isWebViewError = true;
        }
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void bizLogic() {
        // Shows a loading prompt with no click action, then starts the credential check and QR
        // code request.
        if (!isWebViewError) {
            showDefaultPage("加载中...", null);
            load();
        }
    }

    public void load() {
        // The request is built here but only performed from the login callback below, so nothing
        // is fetched until the credentials are confirmed.
        ZXingRequest request = new ZXingRequest(getLoaderManager(), 1, new AbstractCallbacks<ZXingInfo>() {
            @Override
            protected void onSuccess(ZXingInfo accountInfo) {
                hideDefaultPage();
                // A meta code of 0 means the server returned a usable URL; any other code only
                // shows the server's description and leaves the fragment as it was.
                if (accountInfo.getMeta().getCode() == 0) {
                    mFragment.loadUrl(accountInfo.getData().getUrl());
                } else {
                    Utils.toast(accountInfo.getMeta().getDesc());
                }
            }

            @Override
            protected void onFail(ApiResponse<ZXingInfo> response) {
                ResponseMessage.show(response);
                Utils.toast(response.getError());
                // On a failed request the prompt becomes a retry button that reruns bizLogic.
                showDefaultPage("点击重新加载", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        bizLogic();
                    }
                });
            }

            @Override
            public void onRequestFinished() {
                super.onRequestFinished();
                hideDefaultPage();
            }
        });

        // Re-check the stored credentials before requesting the QR code
        API.login(Utils.getAccountInfo().getEmail(), Utils.getAccountInfo().getPassword(), new SimpleHttpCallBack<ReturnData<AccountInfo>>() {
            @Override
            public void onSuccess(ReturnData<AccountInfo> rd, Call call, Response response) {
                // A failed login means the stored credentials no longer work: the dialog's sign-in
                // button logs out and closes this screen, and the QR code request is never sent.
                if (!rd.isSuccess()) {
                    String text = getString(R.string.has_pass);
                    DialogUtils.oneBtnDialog(QRCodeActivity.this, AppContext.getString(R.string.tip_tips),
                            text, AppContext.getString(R.string.sign_in),
                            new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    DataCenter.logout(QRCodeActivity.this);
                                    finish();
                                }
                            }, new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // Returning false leaves key handling, including back, to the
                                    // dialog's default behaviour.
                                    return false;
                                }
                            });
                } else {
                    request.perform();
                }
            }
        });
    }
}
