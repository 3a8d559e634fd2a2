/*
 * Persists one error-book entry under a single key of the "ErrorPref" store and reads it back with
 * Gson, so get expects the stored text to be JSON of RespErrorBookList.ErrorBook.
 */
package com.drasato.ucan.uteacher.pref;

import com.google.gson.Gson;
import com.drasato.ucan.uteacher.common.utils.SharepreferencesUtils;
import com.drasato.ucan.uteacher.entity.RespErrorBookList;

/**
 * 错题本数据封装的类
 */
public class ErrorPref {
    public final static String NAME = "ErrorPref";
    public final static String KEY = "key";

    public static void save(RespErrorBookList.ErrorBook data) {
        try {
            SharepreferencesUtils.setParam(NAME, KEY, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RespErrorBookList.ErrorBook get() {
        RespErrorBookList.ErrorBook data = null;
        try {
            // A missing value reads as the empty default, which Gson turns into null; unparsable
            // text throws, is printed, and also leaves null.
            String tempValue = "" + SharepreferencesUtils.getParam(NAME, KEY, "");
            Gson gson = new Gson();
            data = gson.fromJson(tempValue, RespErrorBookList.ErrorBook.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public static void clear() {
        SharepreferencesUtils.clear(NAME);
    }
}
