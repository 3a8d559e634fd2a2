/*
 * Models one reaction record as eight strings plus an integer status, filled from a streaming JSON
 * reader and turned into a web page address. fromJsonParser walks the fields of the current object
 * until its end, creating the instance only when it meets the first named field, so a JSON null or
 * an empty object gives null. getWebUrl joins the teacher code, school code and lesson id with the
 * Android client type and app version into an http query.
 */
package com.bratetec.protocol.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bratetec.protocol.http.internal.ProtocolConstants;
import com.bratetec.tools.Util;

import java.io.IOException;

public class ReactionInfo extends BaseInfo {
	private String mLessonId;
	private String mUserId;
	private String mDate;
	private String mStudent;
	private String mTeacher;
	private String mTeacherCode;
	private String mSchoolCode;
	private String mTime;
	/**
	 * Stays 0 when the JSON has no "status" field; the string fields stay null when their keys are
	 * absent.
	 */
	private int mStatus;

	public String getLessonId() {
		return mLessonId;
	}

	public void setLessonId(String lessonId) {
		this.mLessonId = lessonId;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String date) {
		this.mDate = date;
	}

	public String getStudent() {
		return mStudent;
	}

	public void setStudent(String student) {
		this.mStudent = student;
	}

	public String getTeacher() {
		return mTeacher;
	}

	public void setTeacher(String teacher) {
		this.mTeacher = teacher;
	}

	public String getTeacherCode() {
		return mTeacherCode;
	}

	public void setTeacherCode(String teacherCode) {
		this.mTeacherCode = teacherCode;
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String time) {
		this.mTime = time;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	public String getSchoolCode() {
		return mSchoolCode;
	}

	public void setSchoolCode(String schoolCode) {
		this.mSchoolCode = schoolCode;
	}
	public static ReactionInfo fromJsonParser(JsonParser jp)
			throws IOException {
		ReactionInfo reactionInfo = null;
		// Expects the parser on the object's start token or on a null value; a null value skips
		// the loop and returns null.
		if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String fieldName = jp.getCurrentName();
				if (fieldName != null) {
					// Created lazily, so "{}" also returns null and callers must handle a null
					// result.
					if (reactionInfo == null)
						reactionInfo = new ReactionInfo();
					if ("lessonId".equals(fieldName)) {
						// Each known branch moves from the field name to its value before reading
						// it.
						jp.nextToken();
						reactionInfo.setLessonId(jp.getText());
					} else if ("userId".equals(fieldName)) {
						jp.nextToken();
						reactionInfo.setUserId(jp.getText());
					} else if ("student".equals(fieldName)) {
						jp.nextToken();
						reactionInfo.setStudent(jp.getText());
					} else if ("teacher".equals(fieldName)) {
						jp.nextToken();
						reactionInfo.setTeacher(jp.getText());
					} else if ("teacherCode".equals(fieldName)) {
						jp.nextToken();
						reactionInfo.setTeacherCode(jp.getText());
					} else if ("time".equals(fieldName)) {
						jp.nextToken();
						reactionInfo.setTime(jp.getText());
					} else if ("date".equals(fieldName)) {
						jp.nextToken();
						reactionInfo.setDate(jp.getText());
					} else if ("status".equals(fieldName)) {
						// getIntValue needs a numeric token, so a quoted status such as "2" raises
						// an exception instead of being converted.
						jp.nextToken();
						reactionInfo.setStatus(jp.getIntValue());
					} else if ("schoolCode".equals(fieldName)) {
						jp.nextToken();
						reactionInfo.setSchoolCode(jp.getText());
					} else {
						// An unknown field comes through here twice: on its name, where
						// skipChildren does nothing, and on its value, where getCurrentName still
						// gives the name and skipChildren jumps past a nested object or array.
						jp.skipChildren();
					}
				}
			}
		}
		return reactionInfo;
	}

	public boolean isBeijingSchool() {
		// Returns true for every instance, whatever the school code is.
		return true;
	}

	public String getWebUrl() {
		String clientType = VersionInfo.ClientType.Android.getValue();
		String clientVersion = Util.getVersionName();
		String url = String.format("%s://%s/s/reaction/get?t=%s&s=%s&l=%s&platform=%s&version=%s",
				"http", System.getProperty("bratetec.host", ProtocolConstants.DOMAIN), mTeacherCode,
				mSchoolCode, mLessonId, clientType, clientVersion);
		return url;
	}
}
