/*
 * Static short and long toasts built on the application context, so callers need no Activity. The
 * int overloads resolve a string resource through AppContext and hand it to the String forms.
 */
package com.bratetec.tools;

import android.widget.Toast;

import com.bratetec.primary.AppContext;
import com.drasato.ucan.uteacher.widget.ToastUtils;

/**
 * Toasts of the old screens, shown through the app's one toast (ToastUtils).
 */
public class Toaster {

    public static void toastShort(String text) {
        ToastUtils.showToast(AppContext.getContext(), text, Toast.LENGTH_SHORT);
    }

    public static void toastShort(int textRes) {
        toastShort(AppContext.getString(textRes));
    }

    public static void toastLong(String text) {
        ToastUtils.showToast(AppContext.getContext(), text, Toast.LENGTH_LONG);
    }

    public static void toastLong(int textRes) {
        toastLong(AppContext.getString(textRes));
    }
}
