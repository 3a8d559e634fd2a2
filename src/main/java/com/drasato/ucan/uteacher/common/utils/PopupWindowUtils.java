/*
 * Declares an empty utility class that has no fields or methods.
 */
package com.drasato.ucan.uteacher.common.utils;

public class PopupWindowUtils {
}
