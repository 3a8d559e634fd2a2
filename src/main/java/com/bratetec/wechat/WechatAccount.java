/*
 * Holds the three values of a WeChat OAuth login: access token, open id and refresh token, each
 * with a getter and setter. The constructor is private, so only code inside this class can create
 * instances. The two URL constants name the WeChat token endpoint and user-info endpoint.
 */
package com.bratetec.wechat;

public class WechatAccount {
    public static final String WECHAT_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    public static final String WECHAT_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";
    private String mAccessToken;
    private String mOpenId;
    private String mRefreshToken;
    private static final String PREFERENCE_NAME = "wechat_preferences";

    /**
     * The second argument is stored as the open id.
     */
    private WechatAccount(String token, String wechatId, String refreshToken) {
        mAccessToken = token;
        mOpenId = wechatId;
        mRefreshToken = refreshToken;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String mAccessToken) {
        this.mAccessToken = mAccessToken;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String mOpenId) {
        this.mOpenId = mOpenId;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setRefreshToken(String mRefreshToken) {
        this.mRefreshToken = mRefreshToken;
    }
}
