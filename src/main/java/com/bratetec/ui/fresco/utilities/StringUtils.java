/*
 * Returns the text after the last slash. Trailing slashes are dropped by split, so "a/b/" gives
 * "b", and null, empty or "/" give "".
 */
package com.bratetec.ui.fresco.utilities;

public class StringUtils {
    public static String getLastPathSegment(String text) {
        return text != null && text.length() != 0 ?
                text.split("/").length > 0 ?
                        text.split("/")[text.split("/").length - 1] : ""
                : "";
    }
}
