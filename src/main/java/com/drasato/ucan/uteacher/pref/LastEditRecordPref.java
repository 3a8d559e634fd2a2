/*
 * Remembers the latest edit as three strings, a lesson id, a UI name and a data payload, each
 * under its own key of one store, with a getter per key.
 */
package com.drasato.ucan.uteacher.pref;

import com.drasato.ucan.uteacher.common.utils.SharepreferencesUtils;

/**
 * 保存最近的编辑状态
 */
public class LastEditRecordPref {
    public final static String NAME = "LastEditRecordPref";
    public final static String KEY_ID = "id";
    public final static String KEY_UI = "ui";
    public final static String KEY_DATA = "data";

    /**
     * The three writes run in order inside one try, so if one fails the later keys keep their
     * earlier values.
     */
    public static void save(String lessonID, String uiName, String data) {
        try {
            SharepreferencesUtils.setParam(NAME, KEY_ID, lessonID);
            SharepreferencesUtils.setParam(NAME, KEY_UI, uiName);
            SharepreferencesUtils.setParam(NAME, KEY_DATA, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUIName() {
        return "" + SharepreferencesUtils.getParam(NAME, KEY_UI, "");
    }

    public static String getData() {
        return "" + SharepreferencesUtils.getParam(NAME, KEY_DATA, "");
    }

    /**
     * Each getter prefixes the stored value with "" so the result is always a String.
     */
    public static String getId() {
        return "" + SharepreferencesUtils.getParam(NAME, KEY_ID, "");
    }


    public static void clear() {
        SharepreferencesUtils.clear(NAME);
    }
}
