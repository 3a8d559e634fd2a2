/*
 * Wraps the WeChat SDK for sharing, login and text invites. Each constructor reads the app id and
 * secret from Util and then calls initCreateWechat. That method creates the API handle, registers
 * the app id only when WeChat is installed, and records three flags: installed, registered and
 * circle-supported. shareToCircle, shareToFriend and authorize check those flags. On success the
 * share methods only signal the optional WechatShareListener, while authorize sends a login
 * request itself. Otherwise they show a dialog asking the user to install or update WeChat, and
 * closing that dialog reports onShareInvalid to the listener.
 */
package com.bratetec.wechat;

import android.content.Context;
import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.primary.BaseDialog;
import com.bratetec.tools.Util;
import com.bratetec.ui.widget.dialog.DialogBuilder;

public class WechatApiUtil {
    public static final String WECHAT_LOGIN_STATE = "wechat_login";
    public static final String WECHAT_LOGIN_SCOPE = "snsapi_userinfo";

    public static final String SHARE_TO_WECHAT_TYPE_TEXT = "text";
    public static final String SHARE_TO_WECHAT_IMG_TYPE = "img";
    public static final String SHARE_TO_WECHAT_MUSIC_TYPE = "music";
    public static final String SHARE_TO_WECHAT_WEBPAGE_TYPE = "webpage";

    private IWXAPI mWechatApi;
    private WechatShareListener mShareListener;
    private String mAppId;
    private String mSecret;
    private boolean mIsWXAppInstalled;
    private boolean mIsWXAppRegister;
    private boolean mIsWXAppCircleSupported;

    public WechatApiUtil() {
        initInternal();
        initCreateWechat();
    }

    public WechatApiUtil(WechatShareListener listener) {
        mShareListener = listener;
        initInternal();
        initCreateWechat();
    }

    private void initInternal() {
        mAppId = Util.getWechatAppId();
        mSecret = Util.getWechatSecret();
    }

    public String getAppId() {
        return mAppId;
    }

    public boolean initCreateWechat() {
        // Returns early once a handle exists and WeChat was found installed and registered; circle
        // support plays no part in this check. While WeChat is absent, every call creates the
        // handle again and repeats the check.
        if (mWechatApi != null && ((mIsWXAppInstalled && mIsWXAppRegister) || (mIsWXAppInstalled && mIsWXAppRegister && mIsWXAppCircleSupported))) {
            return true;
        }
        mWechatApi = WXAPIFactory.createWXAPI(AppContext.getContext(), mAppId, true);
        // When WeChat is missing, the flags stay false and false is returned, so share and
        // authorize calls show the install dialog.
        if (mWechatApi.isWXAppInstalled()) {
            mIsWXAppInstalled = true;
            mWechatApi.registerApp(mAppId);
            mIsWXAppRegister = true;
            // Circle support requires an installed WeChat whose reported API level is at least
            // WXAPP_CIRCLE_SUPPORTED_VERSION; authorize also requires it.
            if (mWechatApi.getWXAppSupportAPI() >= WXEntryActivity.WXAPP_CIRCLE_SUPPORTED_VERSION) {
                mIsWXAppCircleSupported = true;
            }
        } else {
            return false;
        }
        return true;
    }

    public void shareToCircle(Context context) {
        // There are three outcomes. Installed and new enough signals the listener with isCircle
        // true; installed but older shows the update dialog; not installed shows the install
        // dialog. With no listener, the success branch does nothing.
        if (mIsWXAppInstalled && mIsWXAppCircleSupported) {
            if (mShareListener != null) {
                mShareListener.shareToWechat(true);
            }
        } else if (mIsWXAppInstalled && !mIsWXAppCircleSupported) {
            showWXMessageDialog(context, R.string.need_update_wechat_title, R.string.need_update_wechat_content);
        } else {
            showWXMessageDialog(context, R.string.need_install_wechat_title, R.string.need_install_wechat_content);
        }
    }

    public void shareToFriend(Context context) {
        // Sharing to a friend needs only an installed WeChat, not circle support.
        if (mIsWXAppInstalled) {
            if (mShareListener != null) {
                mShareListener.shareToWechat(false);
            }
        } else {
            showWXMessageDialog(context, R.string.need_install_wechat_title, R.string.need_install_wechat_content);
        }
    }

    private void showWXMessageDialog(Context context, int titleId, int messageId) {
        // With a null context no dialog appears, and the listener never receives onShareInvalid.
        if (context == null) {
            return;
        }
        DialogBuilder builder = new DialogBuilder(context);
        // Confirming and cancelling both report onShareInvalid. dismiss() does not fire the cancel
        // listener, so each dialog reports once, whichever way it closes.
        builder.setTitle(titleId).setMessage(messageId).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
                if (mShareListener != null) {
                    mShareListener.onShareInvalid();
                }
            }
        });
        BaseDialog dialog = builder.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mShareListener != null) {
                    mShareListener.onShareInvalid();
                }
            }
        });
        dialog.show();
    }

    public void sendReq(BaseReq req) {
        // Sends through the handle created in initCreateWechat without consulting the installed or
        // circle flags.
        mWechatApi.sendReq(req);
    }

    /**
     * Returns true only when the login request was sent, which requires WeChat to be installed and
     * circle-supported; otherwise a dialog is shown and false is returned. The login outcome comes
     * back later through the SDK to the registered event handler, not from this method.
     */
    public boolean authorize(Context context) {
        boolean result = false;
        if (mIsWXAppInstalled && mIsWXAppCircleSupported) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = WechatApiUtil.WECHAT_LOGIN_SCOPE;
            // The state string is echoed back in the OAuth response, so the reply can be matched
            // to this request.
            req.state = WechatApiUtil.WECHAT_LOGIN_STATE;
            sendReq(req);
            result = true;
        } else if (mIsWXAppInstalled && !mIsWXAppCircleSupported) {
            showWXMessageDialog(context, R.string.need_update_wechat_title, R.string.need_update_wechat_content);
        } else {
            showWXMessageDialog(context, R.string.need_install_wechat_title, R.string.need_install_wechat_content);
        }
        return result;
    }

    public void inviteWechatFriend(String text) {
        WXMediaMessage msg = new WXMediaMessage();
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        msg.mediaObject = textObj;
        // The same text serves as both the payload and the description.
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = SHARE_TO_WECHAT_TYPE_TEXT;
        req.message = msg;
        // WXSceneSession sends the message to a chat rather than the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        sendReq(req);
    }
}
