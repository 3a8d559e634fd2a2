/*
 * Reads the app's own package name and, through the package manager, its installed version name.
 */
package com.drasato.ucan.uteacher.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtils {

    /**
     * The installed versionName, e.g. "1.9.0"; "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is checked, so it has to be caught here; callers get ""
            // instead of an exception.
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
