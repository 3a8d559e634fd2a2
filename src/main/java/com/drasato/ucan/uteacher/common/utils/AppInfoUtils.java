/*
 * Declares an empty utility class with no fields or methods.
 */
package com.drasato.ucan.uteacher.common.utils;

public class AppInfoUtils {
}
