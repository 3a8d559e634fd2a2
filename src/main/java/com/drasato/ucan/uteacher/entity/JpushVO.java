package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A pushed notice: its title and the lessons it is about.
 */
public class JpushVO implements Serializable {
    private String title;
    private List<Course> content;

    public String getTitle() {
        return title;
    }

    public List<Course> getContent() {
        return content;
    }
}
