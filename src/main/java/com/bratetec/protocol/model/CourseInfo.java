/*
 * A Jackson bean for one lesson in the day's list, read from a streaming parser through
 * BaseInfo.read like the other models. It derives two values: the status label, looked up through
 * Constants.ReactionStatus, and a school check.
 */
package com.bratetec.protocol.model;

import com.bratetec.tools.Constants;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * One lesson of the day (course/reminder). status is a Constants.ReactionStatus code: 0 waits
 * for feedback, 1-3 done, 40 before class.
 */
public class CourseInfo extends BaseInfo {

    private String time;
    private String course;
    /**
     * Jackson maps this field through getClazz and setClazz, so the JSON property is "clazz".
     */
    private String clazz;
    private String subject;
    private int subjectProceed;
    private String location;
    private String student;
    private String manager;
    /**
     * Stays 0 when the JSON omits status, so such a lesson gets the label for 0.
     */
    private int status;
    private String schoolCode;

    /**
     * Expects the parser on the lesson's START_OBJECT and reads up to its matching END_OBJECT.
     */
    public static CourseInfo fromJsonParser(JsonParser jp) throws IOException {
        return read(jp, CourseInfo.class);
    }

    /**
     * The label of the status, e.g. "待反馈" for 0; null for a code ReactionStatus does not know.
     */
    public String getStatusDesc() {
        // The lookup runs on every call and nothing is cached, so a status changed through
        // setStatus shows at once.
        Constants.ReactionStatus reactionStatus = Constants.ReactionStatus.statusFromValue(status);
        return reactionStatus == null ? null : reactionStatus.getText();
    }

    /**
     * Every school keeps the six-step feedback (InteractionDetail), as ReactionDetail does.
     */
    public boolean isBeijingSchool() {
        // schoolCode is not consulted, so any check on this method takes its true branch.
        return true;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getSubjectProceed() {
        return subjectProceed;
    }

    public void setSubjectProceed(int subjectProceed) {
        this.subjectProceed = subjectProceed;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStudent() {
        return student;
    }

    public void setStudent(String student) {
        this.student = student;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }
}
