/*
 * Counts how many times a tip has been shown, capped at COUNT, and isShow uses that count to
 * decide whether to show it again.
 */
package com.drasato.ucan.uteacher.pref;

import com.drasato.ucan.uteacher.common.utils.SharepreferencesUtils;

/**
 * 表情使用提示PopupWindow显示次数
 */
public class ReactionUseTipPref {
    public final static String NAME = "ReactionUseTipPref";
    public final static String KEY = "key";

    // 最多显示次数
    public final static int COUNT = 4;

    /**
     * The counter never goes past COUNT: with 3 stored it writes 4, after which isShow is false
     * and further calls write nothing.
     */
    public static void increase() {
        int value = getValue();
        if (value < COUNT) {
            try {
                SharepreferencesUtils.setParam(NAME, KEY, ++value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int getValue() {
        int value = 0;
        try {
            // Reading with default 0 and then parsing means an absent or non-numeric value counts
            // as 0.
            String tempValue = "" + SharepreferencesUtils.getParam(NAME, KEY, 0);
            value = Integer.parseInt(tempValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 是否进行显示的pop
     */
    public static boolean isShow() {
        return getValue() < COUNT;
    }


    public static void clear() {
        SharepreferencesUtils.clear(NAME);
    }
}
