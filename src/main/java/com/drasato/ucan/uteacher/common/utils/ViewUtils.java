package com.drasato.ucan.uteacher.common.utils;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {

    //从API 17开始，使用View.generateViewId()，低于API 17，使用本方法
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Below API 17, ids run from 1 to 0x00FFFFFF and then wrap back to 1.
     */
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT < 17) {
            for (; ; ) {
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                // A failed compare-and-set means another thread took this id, so reread and retry.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }
}
