/*
 * Provides one static convert method that returns its input string unchanged.
 */
package com.drasato.ucan.uteacher.common.utils;

public class TimeUtils {

    public static String convert(String s) {
        return s;
    }
}
