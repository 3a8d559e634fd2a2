/*
 * Offers three share rows in a bottom sheet: the first two ask WechatApiUtil to share to a WeChat
 * chat or to the WeChat circle, and the third passes its row view to the caller's listener. The
 * builder registers itself with WechatApiUtil as its WechatShareListener. Its shareToWechat turns
 * the ShareInfo's url, title and description into a webpage request that is sent through the same
 * WechatApiUtil.
 */
package com.bratetec.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.bratetec.protocol.model.ShareInfo;
import com.bratetec.wechat.WechatApiUtil;
import com.bratetec.wechat.WechatShareListener;

/**
 * Bottom sheet that shares the ShareInfo's page to a WeChat friend or to the WeChat circle. The
 * third row, "save as image", hands its click to the given listener.
 */
public class ShareDialogBuilder extends BottomDialogBuilder implements WechatShareListener {

    private final ShareInfo mShareInfo;
    private final WechatApiUtil mWechatApi;

    public ShareDialogBuilder(final Context context, ShareInfo shareInfo, final View.OnClickListener listener) {
        super(context);
        mShareInfo = shareInfo;
        mWechatApi = new WechatApiUtil(this);
        setItems(new String[]{"微信好友", "微信朋友圈", "保存为图片"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the row index from setItems: 0 is friend, 1 is circle and 2 is save as
                // image; with a null listener the third row only closes the sheet.
                if (which == 0) {
                    mWechatApi.shareToFriend(context);
                } else if (which == 1) {
                    mWechatApi.shareToCircle(context);
                } else if (listener != null) {
                    listener.onClick(mItems.getChildAt(which));
                }
            }
        });
    }

    public void hideShareToImage() {
        // Index 2 is the save-as-image row added in the constructor; hiding it leaves its click
        // code in place but unreachable.
        mItems.getChildAt(2).setVisibility(View.GONE);
    }

    @Override
    public void shareToWechat(boolean isCircle) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = mShareInfo.getUrl();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = page;
        msg.title = mShareInfo.getTitle();
        msg.description = mShareInfo.getDesc();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WechatApiUtil.SHARE_TO_WECHAT_WEBPAGE_TYPE;
        req.message = msg;
        // Timeline is the circle, and session is a single chat.
        req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mWechatApi.sendReq(req);
    }

    @Override
    public void onShareInvalid() {
        // Nothing was sent; the sheet is already closed.
    }
}
