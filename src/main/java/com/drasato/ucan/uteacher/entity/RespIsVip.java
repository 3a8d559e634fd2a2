/*
 * Serializable holder for one boolean flag that reads false until setIsVip is called.
 */
package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;

/**
 *  是否是vip用户
 */
public class RespIsVip implements Serializable {

    private boolean isVip;

    public boolean isIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

}
