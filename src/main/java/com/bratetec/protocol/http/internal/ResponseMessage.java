package com.bratetec.protocol.http.internal;

import android.text.TextUtils;

import com.bratetec.tools.Toaster;

/**
 * Tells the user why a request failed.
 */
public class ResponseMessage {

    /**
     * Toasts the answer's error description, or the failure code when it has none.
     */
    public static void show(ApiResponse<?> response) {
        if (response != null) {
            String text = response.getErrorDescription();
            Toaster.toastShort(TextUtils.isEmpty(text) ? "请求失败（" + response.getCode() + "）" : text);
        }
    }
}
