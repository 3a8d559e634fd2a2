package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;

/**
 * The launch image shown behind the splash.
 */
public class RespStartupImg implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
