package com.bratetec.tools;

import android.text.TextUtils;

public class StringUtil {

    /**
     * Equal texts, or both null.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }
}
