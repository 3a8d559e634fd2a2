/*
 * Receives callbacks from the WeChat app. onCreate builds a WeChat API handle with the app id read
 * through WechatApiUtil, registers it, and hands it the launching intent; later intents arrive
 * through onNewIntent and go to the same handle. The SDK then calls onReq or onResp on this
 * activity. Incoming requests of type 3 or 4 open SplashActivity and close this screen. A
 * successful response shows a share-success toast and closes it, a cancel or denial closes it
 * silently, and any other code leaves it open.
 */
package com.bratetec.wechat;

import android.content.Intent;
import android.os.Bundle;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bratetec.R;
import com.bratetec.tools.Toaster;
import com.bratetec.ui.common.BaseActivity;
import com.bratetec.ui.splash.SplashActivity;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * WechatApiUtil compares getWXAppSupportAPI() against this value to decide whether the
     * installed WeChat supports circle sharing and login.
     */
    public static final int WXAPP_CIRCLE_SUPPORTED_VERSION = 0x21020001;
    private IWXAPI api;
    private WechatApiUtil mApiUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place when the base class's
        // onCreate runs.
        mNoAnimation = true;
        super.onCreate(savedInstanceState);
        mApiUtil = new WechatApiUtil();
        api = WXAPIFactory.createWXAPI(this, mApiUtil.getAppId());
        api.registerApp(mApiUtil.getAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent() calls return this newest one instead of
        // the one that first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Intent intent = new Intent(this, SplashActivity.class);
        // Types 3 and 4 take the same path; any other request type leaves this activity open.
        switch (baseReq.getType()) {
            // get message from WeChat
            case 3:
                startActivity(intent);
                finish();
                break;
            // show message from WeChat
            case 4:
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only ERR_OK, ERR_USER_CANCEL and ERR_AUTH_DENIED finish the activity; every other code
        // falls to default and leaves it showing.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Toaster.toastShort(R.string.share_success);
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            default:
                break;
        }
    }
}
