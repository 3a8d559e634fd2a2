package com.bratetec.wechat;

/**
 * WechatApiUtil calls this to start the share or report it invalid.
 */
public interface WechatShareListener {
    /**
     * 分享到微信
     * @param isCircle 是否分享到朋友圈
     */
    void shareToWechat(boolean isCircle);

    /**
     * 分享无效或者是取消分享
     */
    void onShareInvalid();
}
