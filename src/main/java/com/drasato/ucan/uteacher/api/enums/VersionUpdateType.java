/*
 * Maps the server's numeric update flag to three update kinds, each with a display tip.
 */
package com.drasato.ucan.uteacher.api.enums;

public enum VersionUpdateType {
    NOT_NEED_UPDATE(0, "不需要更新"), // 不需要更新
    FORCE_UPDATE(1, "强制更新"), // 强制更新
    NORMAL_UPDATE(2, "普通更新"); // 普通更新

    /**
     * checkUpdate compares the server flag against this number.
     */
    int value; // 更新类型
    String tip; // 提示

    private VersionUpdateType(int value, String tip) {
        this.value = value;
        this.tip = tip;
    }

    public int getValue() {
        return value;
    }

    public String getTip() {
        return tip;
    }
}
