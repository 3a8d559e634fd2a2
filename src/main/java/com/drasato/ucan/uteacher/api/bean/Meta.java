package com.drasato.ucan.uteacher.api.bean;

/**
 * The "meta" of a reply: code 0 means success, desc is the server's message.
 */
public class Meta {
    private int code;
    private String desc;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }
}
