package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;

/**
 * A name and its code, e.g. a subject or a grade.
 */
public class Dict implements Serializable {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
