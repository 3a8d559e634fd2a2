/*
 * Holds one student, read from JSON through the inherited read helper. Two derived checks serve
 * display: the first character of the name and whether a mobile number is set. The other members
 * are plain getters and setters, and nothing here validates the fields or ties one to another.
 */
package com.bratetec.protocol.model;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * A student of the teacher: the list row (students/list) and the profile (students/info).
 * Passed between screens as Serializable.
 */
public class StudentInfo extends BaseInfo {

    private String userId;
    private String name;
    private String headImgUrl;
    private String schoolCode;
    private String school;
    private String clazz;
    /**
     * Held by reference: getSubjects returns this same array and setSubjects stores the given one,
     * so a caller's changes to it show here.
     */
    private String[] subjects;
    /**
     * An int code; this class defines no mapping from it to values.
     */
    private int gender;
    private String mobile;
    private String fatherMobile;
    private String motherMobile;
    private String msgMobile;
    private String remark;
    /**
     * remain and total are separate ints; nothing here keeps remain at or below total.
     */
    private int remain;
    private int total;

    /**
     * Passes the parser and StudentInfo.class to BaseInfo's read; an IOException goes up to the
     * caller.
     */
    public static StudentInfo fromJsonParser(JsonParser jp) throws IOException {
        return read(jp, StudentInfo.class);
    }

    /**
     * The first character of the name, shown in the round icon; "" without a name.
     */
    public String getFirst() {
        // The isEmpty check comes first because substring(0, 1) would throw on an empty name; for
        // example, "Li" gives "L", while null or "" gives "".
        return TextUtils.isEmpty(name) ? "" : name.substring(0, 1);
    }

    /**
     * Looks only at mobile: a student with just fatherMobile, motherMobile or msgMobile set still
     * gives false.
     */
    public boolean hasPhone() {
        return !TextUtils.isEmpty(mobile);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public String[] getSubjects() {
        return subjects;
    }

    public void setSubjects(String[] subjects) {
        this.subjects = subjects;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFatherMobile() {
        return fatherMobile;
    }

    public void setFatherMobile(String fatherMobile) {
        this.fatherMobile = fatherMobile;
    }

    public String getMotherMobile() {
        return motherMobile;
    }

    public void setMotherMobile(String motherMobile) {
        this.motherMobile = motherMobile;
    }

    public String getMsgMobile() {
        return msgMobile;
    }

    public void setMsgMobile(String msgMobile) {
        this.msgMobile = msgMobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
