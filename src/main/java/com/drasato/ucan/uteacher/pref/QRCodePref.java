/*
 * Saves a user id and a nickname as two keys of the "qrcode" store; each getter returns its stored
 * value as a string, and clear removes both together.
 */
package com.drasato.ucan.uteacher.pref;

import com.drasato.ucan.uteacher.common.utils.SharepreferencesUtils;

public class QRCodePref {
    public final static String NAME = "qrcode";
    public final static String KEY_1 = "xdfUserId";
    public final static String KEY_2 = "nickName";

    public static void save(String xdfUserId, String nickName) {
        try {
            // If the first write throws, the nickname is not written; the failure is only printed.
            SharepreferencesUtils.setParam(NAME, KEY_1, xdfUserId);
            SharepreferencesUtils.setParam(NAME, KEY_2, nickName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getXdfUserId() {
        return "" + SharepreferencesUtils.getParam(NAME, KEY_1, "");
    }

    public static String getNickName() {
        return "" + SharepreferencesUtils.getParam(NAME, KEY_2, "");
    }


    public static void clear() {
        SharepreferencesUtils.clear(NAME);
    }
}
