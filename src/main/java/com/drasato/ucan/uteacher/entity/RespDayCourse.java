package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A day's lessons and reminder messages; either list may be null.
 */
public class RespDayCourse implements Serializable {
    private List<Course> courses;
    private List<String> messages;

    public List<Course> getCourses() {
        return courses;
    }

    public List<String> getMessages() {
        return messages;
    }
}
