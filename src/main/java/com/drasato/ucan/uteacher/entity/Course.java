/*
 * A lesson record with no setters or constructor arguments, so its fields are filled reflectively
 * from reply data. It is Serializable so it can travel in intents, JpushVO notices and
 * RespDayCourse lists.
 */
package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;

/**
 * One lesson of a day. status: 0 waiting for its reaction, 1-3 done, 40 not begun, -1 no label.
 */
public class Course implements Serializable {
    private String id;
    private String time;
    private String course;
    /**
     * Named clazz because class is a Java keyword.
     */
    private String clazz;
    private String subject;
    private int subjectProceed;
    private String location;
    private String student;
    private String manager;
    /**
     * If the data leaves status out, it stays at the int default 0, which the class comment reads
     * as waiting for a reaction.
     */
    private int status;
    private String schoolCode;

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getCourse() {
        return course;
    }

    public String getClazz() {
        return clazz;
    }

    public String getSubject() {
        return subject;
    }

    public int getSubjectProceed() {
        return subjectProceed;
    }

    public String getLocation() {
        return location;
    }

    public String getStudent() {
        return student;
    }

    public String getManager() {
        return manager;
    }

    public int getStatus() {
        return status;
    }

    public String getSchoolCode() {
        return schoolCode;
    }
}
