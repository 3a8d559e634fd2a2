package com.bratetec.protocol.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * The signed-in teacher: the token l, the credentials typed at sign-in and the profile. Read from
 * the server's data by Jackson (login, profile) and Gson (the new stack's login), and kept in
 * Prefs as JSON with the same field names.
 */
public class AccountInfo {

    private String l;
    private String email;
    private String password;
    private String xdfUserId;
    private String nickName;
    private String name;
    private int studentCnt;
    private int lessonCnt;
    private String headImgUrl;

    /**
     * The JSON kept in Prefs, e.g. {"l":"…","email":"…",…}.
     */
    public String serialize() {
        return new Gson().toJson(this);
    }

    /**
     * The account kept by serialize(); null for an empty or unreadable text.
     */
    public static AccountInfo deserialize(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, AccountInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getXdfUserId() {
        return xdfUserId;
    }

    public void setXdfUserId(String xdfUserId) {
        this.xdfUserId = xdfUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStudentCnt() {
        return studentCnt;
    }

    public void setStudentCnt(int studentCnt) {
        this.studentCnt = studentCnt;
    }

    public int getLessonCnt() {
        return lessonCnt;
    }

    public void setLessonCnt(int lessonCnt) {
        this.lessonCnt = lessonCnt;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
}
