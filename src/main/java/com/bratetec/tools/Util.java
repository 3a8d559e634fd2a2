package com.bratetec.tools;

import com.bratetec.primary.AppContext;
import com.bratetec.primary.Prefs;
import com.drasato.ucan.uteacher.common.utils.ApkUtils;

/**
 * The settings the app reads everywhere: the WeChat and OSS keys fetched from constant/kv and
 * kept in Prefs, and the app's version.
 */
public class Util {

    public static String getVersionName() {
        return ApkUtils.getVersionName(AppContext.getContext());
    }

    public static String getWechatAppId() {
        return Prefs.getInstance().getWechatAppId();
    }

    public static String getWechatSecret() {
        return Prefs.getInstance().getWechatSecret();
    }

    public static String getOssAppId() {
        return Prefs.getInstance().getOssAccessKey();
    }

    public static String getOssSecret() {
        return Prefs.getInstance().getOssSecret();
    }

    public static String getOssEndPoint() {
        return Prefs.getInstance().getOssEndPoint();
    }

    public static String getOssBucketName() {
        return Prefs.getInstance().getOssBucketName();
    }

    /**
     * The address images are read back from, ending in "/": append an object key.
     */
    public static String getOssAccessHost() {
        return Prefs.getInstance().getOssAccessHost();
    }
}
