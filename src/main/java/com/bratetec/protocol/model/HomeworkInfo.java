/*
 * Models one homework entry and builds it from a streaming Jackson parser. fromJsonParser reads a
 * JSON object field by field into a new instance. When it reads the status, it also derives a
 * display text and a color from app resources, so parsing needs AppContext to be ready. isFull and
 * isFullWithMethod report whether content, aim, deadline and method are filled in, and
 * ReactionDetail relies on them to judge its homework step. equals and hashCode compare only a
 * subset of the fields.
 */
package com.bratetec.protocol.model;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.tools.Constants;

import java.io.IOException;

public class HomeworkInfo extends BaseInfo{

    private String mUserId;
    private String mStudent;
    private String mTeacher;
    private String mSubject, mContent, mRemark;
    /**
     * mStatusColor holds a resolved color value from AppContext.getColor, not a resource id. It
     * and mStatusDesc are filled only while a status is parsed.
     */
    private int mStatus, mStatusColor;
    private String mStatusDesc, mDeadline, mDate;
    private int aim;
    /**
     * Not read from JSON: only setEmpty changes it, and it takes part in equals and hashCode.
     */
    private boolean isEmpty;
    private int score;
    private String reason;
    private int method;

    /**
     * Expects the parser to sit on the object's START_OBJECT token, or on a null value, in which
     * case null is returned without advancing. On return the parser sits on the matching
     * END_OBJECT. An empty object {} also yields null, because the instance is created only once a
     * named token is seen.
     */
    public static HomeworkInfo fromJsonParser(JsonParser jsonParser) throws IOException {
        if(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL){
            return null;
        }

        HomeworkInfo result = null;
        // Each turn handles one token. For a known name the branch itself advances to the value,
        // so the next nextToken lands on the following field name.
        while(jsonParser.nextToken() != JsonToken.END_OBJECT){
            String fieldName = jsonParser.getCurrentName();

            if(fieldName != null){
                if(result == null){
                    result = new HomeworkInfo();
                }

                // The id goes into mId, which this class does not declare and so inherits from
                // BaseInfo.
                if("id".equals(fieldName)){
                    jsonParser.nextToken();
                    result.mId = jsonParser.getText();
                } else if("student".equals(fieldName)){
                    jsonParser.nextToken();
                    result.mStudent = jsonParser.getText();
                } else if("teacher".equals(fieldName)){
                    jsonParser.nextToken();
                    result.mTeacher = jsonParser.getText();
                } else if("subject".equals(fieldName)){
                    jsonParser.nextToken();
                    result.mSubject = jsonParser.getText();
                } else if("content".equals(fieldName)){
                    jsonParser.nextToken();
                    result.mContent = jsonParser.getText();
                } else if("remark".equals(fieldName)){
                    jsonParser.nextToken();
                    result.mRemark = jsonParser.getText();
                } else if("deadline".equals(fieldName)){
                    jsonParser.nextToken();
                    result.mDeadline = jsonParser.getText();
                } else if("date".equals(fieldName)){
                    jsonParser.nextToken();
                    result.mDate = jsonParser.getText();
                } else if("aim".equals(fieldName)){
                    // getIntValue throws a Jackson IOException if the value is not numeric, for
                    // example "aim":"3".
                    jsonParser.nextToken();
                    result.aim = jsonParser.getIntValue();
                } else if("userId".equals(fieldName)){
                    jsonParser.nextToken();
                    result.mUserId = jsonParser.getText();
                } else if("status".equals(fieldName)){
                    jsonParser.nextToken();
                    result.mStatus = jsonParser.getIntValue();

                    // The switch covers the values 0, 1 and 2; for any other value the description
                    // stays null and the color stays 0. Statuses 0 and 2 share the gray color,
                    // while 1 uses light orange.
                    Constants.HomeworkStatus cs = Constants.HomeworkStatus.fromValue(result.mStatus);
                    switch (cs.getValue()) {
                        case 0:
                            result.mStatusDesc = "未交";
                            result.mStatusColor = AppContext.getColor(R.color.gray);
                            break;
                        case 1:
                            result.mStatusDesc = "待批";
                            result.mStatusColor = AppContext.getColor(R.color.light_orange);
                            break;
                        case 2:
                            result.mStatusDesc = "已批";
                            result.mStatusColor = AppContext.getColor(R.color.gray);
                            break;
                    }
                } else if("score".equals(fieldName)){
                    jsonParser.nextToken();
                    result.score = jsonParser.getIntValue();
                } else if("method".equals(fieldName)){
                    jsonParser.nextToken();
                    result.method = jsonParser.getIntValue();
                } else if("reason".equals(fieldName)){
                    jsonParser.nextToken();
                    result.reason = jsonParser.getText();
                } else {
                    // An unknown field takes two turns. On its name token skipChildren does
                    // nothing; the next turn reaches the value, whose current name is still the
                    // unknown one, and skipChildren jumps past it if it is an object or array.
                    // This way nested END_OBJECT tokens never end the outer loop.
                    jsonParser.skipChildren();
                }
            }
        }
        return result;
    }

    /**
     * True only if content and deadline are non-empty and aim is positive. For example, content
     * "p. 12" with aim 0 and a deadline still gives false.
     */
    public boolean isFull(){
        return !TextUtils.isEmpty(mContent)
               && aim > 0
               && !TextUtils.isEmpty(mDeadline);
    }

    /**
     * Adds method > 0 on top of isFull. ReactionDetail.isHomeworkFull uses this variant.
     */
    public boolean isFullWithMethod() {
        return isFull() && method > 0;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String mSubject) {
        this.mSubject = mSubject;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getStudent() {
        return mStudent;
    }

    public void setStudent(String mStudent) {
        this.mStudent = mStudent;
    }

    public String getTeacher() {
        return mTeacher;
    }

    public void setTeacher(String mTeacher) {
        this.mTeacher = mTeacher;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String mRemark) {
        this.mRemark = mRemark;
    }

    public String getDeadline() {
        return mDeadline;
    }

    public void setDeadline(String mDeadline) {
        this.mDeadline = mDeadline;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public String getStatusDesc() {
        return mStatusDesc;
    }

    public void setStatusDesc(String mStatusDesc) {
        this.mStatusDesc = mStatusDesc;
    }

    public int getStatusColor() {
        return mStatusColor;
    }

    public void setStatusColor(int mStatusColor) {
        this.mStatusColor = mStatusColor;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public int getAim() {
        return aim;
    }

    public void setAim(int aim) {
        this.aim = aim;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Compares only aim, method, isEmpty, content, deadline, date and reason. Id, student,
     * teacher, subject, remark, userId, status and score are ignored, so two entries that differ
     * only in score are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HomeworkInfo info = (HomeworkInfo) o;

        if (aim != info.aim) return false;
        if (method != info.method) return false;
        if (isEmpty != info.isEmpty) return false;
        if (mContent != null ? !mContent.equals(info.mContent) : info.mContent != null)
            return false;
        if (mDeadline != null ? !mDeadline.equals(info.mDeadline) : info.mDeadline != null)
            return false;
        if (mDate != null ? !mDate.equals(info.mDate) : info.mDate != null) return false;
        return !(reason != null ? !reason.equals(info.reason) : info.reason != null);

    }

    /**
     * Built from exactly the fields equals compares, using the usual 31 multiplier, so equal
     * objects always get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = mContent != null ? mContent.hashCode() : 0;
        result = 31 * result + aim;
        result = 31 * result + method;
        result = 31 * result + (isEmpty ? 1 : 0);
        result = 31 * result + (mDeadline != null ? mDeadline.hashCode() : 0);
        result = 31 * result + (mDate != null ? mDate.hashCode() : 0);
        result = 31 * result + (reason != null ? reason.hashCode() : 0);
        return result;
    }
}
