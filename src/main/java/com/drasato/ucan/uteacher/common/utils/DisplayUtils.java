/*
 * Converts dp to pixels with the application context's density, and reads the screen width in
 * pixels from a given context.
 */
package com.drasato.ucan.uteacher.common.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dp2px(float dp) {
        return Utils.dip2px(Utils.getContext(), dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
