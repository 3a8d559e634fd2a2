/*
 * Serializable wrapper around one Version value, which stays null until it is set.
 */
package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;

public class RespVersion implements Serializable {
    Version version;

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }
}
