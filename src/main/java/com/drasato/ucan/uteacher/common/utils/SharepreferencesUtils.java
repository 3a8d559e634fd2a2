package com.drasato.ucan.uteacher.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Values kept in named preference files: Strings and ints as such, any other object as its Gson
 * JSON (read back as a String).
 */
public class SharepreferencesUtils {

    private static SharedPreferences get(String file) {
        return Utils.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void setParam(String file, String key, Object value) {
        SharedPreferences.Editor editor = get(file).edit();
        if (value == null || value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, new Gson().toJson(value));
        }
        editor.apply();
    }

    /**
     * The stored value, an int when defaultValue is an Integer, else a String.
     */
    public static Object getParam(String file, String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return get(file).getInt(key, (Integer) defaultValue);
        }
        return get(file).getString(key, (String) defaultValue);
    }

    public static void clear(String file) {
        get(file).edit().clear().apply();
    }
}
