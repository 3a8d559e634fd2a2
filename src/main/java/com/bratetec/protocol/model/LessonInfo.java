/*
 * Holds the details of the one lesson a feedback refers to, as plain getters and setters with no
 * logic of their own; status keeps an int code that this class never checks.
 */
package com.bratetec.protocol.model;

/**
 * The lesson a feedback is about. status is a Constants.ReactionStatus code.
 */
public class LessonInfo {

    /**
     * date and time are kept as plain strings, with no parsing or format check.
     */
    private String date;
    private String time;
    private String location;
    private String subject;
    private String teacher;
    private String student;
    /**
     * Defaults to 0 until setStatus is called; any int is accepted.
     */
    private int status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getStudent() {
        return student;
    }

    public void setStudent(String student) {
        this.student = student;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
