/*
 * Stores one string for the push service under a single key; isSetAliasSuccess returns true
 * whenever a non-empty value is stored, and clear makes it false again.
 */
package com.drasato.ucan.uteacher.pref;

import android.text.TextUtils;

import com.drasato.ucan.uteacher.common.utils.SharepreferencesUtils;

/**
 * 极光推送JpushPref
 */
public class JpushPref {
    public final static String NAME = "JpushPref";
    public final static String KEY = "key";

    public static void save(String data) {
        try {
            SharepreferencesUtils.setParam(NAME, KEY, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String get() {
        return "" + SharepreferencesUtils.getParam(NAME, KEY, "");
    }

    public static boolean isSetAliasSuccess() {
        return !TextUtils.isEmpty(get());
    }

    public static void clear() {
        SharepreferencesUtils.clear(NAME);
    }
}
