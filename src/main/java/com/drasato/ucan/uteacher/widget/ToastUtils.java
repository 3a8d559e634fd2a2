package com.drasato.ucan.uteacher.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toasts (Toaster and Utils.toast hand on to it).
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
