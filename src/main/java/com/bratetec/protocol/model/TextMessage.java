/*
 * Plain holder that pairs a lesson identifier with message text, with getters and setters and no
 * checks.
 */
package com.bratetec.protocol.model;

public class TextMessage {
    private String lesson;
    private String msg;


    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
