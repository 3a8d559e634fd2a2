/*
 * Reports the device model and Android release from Build, and whether external storage is
 * mounted.
 */
package com.drasato.ucan.uteacher.common.utils;

import android.os.Build;
import android.os.Environment;

public class HardwareUtils {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * True when the external storage is mounted and writable.
     */
    public static boolean isSdcardValid() {
        // Read-only media report MEDIA_MOUNTED_READ_ONLY, so they give false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
