/*
 * Holds one homework entry and builds it from a JSON object streamed through a Jackson parser.
 * While reading status, complete and score, fromJsonParser also fills display text, and for score
 * an icon, from the app constants. Those derived fields match the raw numbers only when the parser
 * sets them, because the plain setters change the raw value alone. The empty and reason fields are
 * never read from JSON and get values only through their setters.
 */
package com.bratetec.ui.model;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.protocol.model.BaseInfo;
import com.bratetec.tools.Constants;

import java.io.IOException;

public class HomeworkPre extends BaseInfo {

    private String userId;
    private String content;
    private int status;
    private boolean inTime;
    private boolean empty;
    private String summary;
    private int complete;
    private int score;
    private String statusDesc;
    private String completeDesc;
    private String scoreText;
    private int scoreIcon;
    private String finishFlag; // 作业完成字段
    
    private String reason; // 理由字段

    /**
     * Expects the parser to sit on the object's opening token, or on a null value, which returns
     * null without advancing. It reads up to the matching END_OBJECT and leaves the parser there.
     * An empty object also returns null, because the instance is created only when a named token
     * is met.
     */
    public static HomeworkPre fromJsonParser(JsonParser jp) throws IOException {
        HomeworkPre homeworkPre = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            String propName;
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                propName = jp.getCurrentName();
                // Inside the object, both a field-name token and the value token after it carry
                // the field's name.
                if (propName != null) {
                    if (homeworkPre == null) {
                        homeworkPre = new HomeworkPre();
                    }
                    if ("id".equals(propName)) {
                        // Each known field advances from its name token to its value before
                        // reading it.
                        jp.nextToken();
                        // mId is the id field inherited from BaseInfo.
                        homeworkPre.mId = jp.getText();
                    } else if ("userId".equals(propName)) {
                        jp.nextToken();
                        homeworkPre.userId = jp.getText();
                    } else if ("content".equals(propName)) {
                        jp.nextToken();
                        homeworkPre.content = jp.getText();
                    } else if ("status".equals(propName)) {
                        jp.nextToken();
                        homeworkPre.status = jp.getIntValue();
                        // Status 0 and 1 get display text and 2 gets an empty string; any other
                        // value leaves statusDesc null.
                        switch (homeworkPre.status) {
                            case 0:
                                homeworkPre.statusDesc = Constants.HomeworkStatus.Uncommitted.getText();
                                break;
                            case 1:
                                homeworkPre.statusDesc = AppContext.getString(R.string.remark);
                                break;
                            case 2:
                                homeworkPre.statusDesc = "";
                                break;
                        }
                    } else if ("inTime".equals(propName)) {
                        jp.nextToken();
                        homeworkPre.inTime = jp.getBooleanValue();
                    } else if ("summary".equals(propName)) {
                        jp.nextToken();
                        homeworkPre.summary = jp.getValueAsString();
                    } else if ("complete".equals(propName)) {
                        jp.nextToken();
                        homeworkPre.complete = jp.getIntValue();
                        // Maps the raw number to a constant whose text becomes completeDesc.
                        Constants.CompleteStatus completeStatus = Constants.CompleteStatus.fromValue(homeworkPre.complete);
                        homeworkPre.completeDesc = completeStatus.getText();
                    } else if ("score".equals(propName)) {
                        jp.nextToken();
                        homeworkPre.score = jp.getIntValue();
                        // The score sets both the text and the icon resource shown for it.
                        Constants.HomeworkScore homeworkScore = Constants.HomeworkScore.fromValue(homeworkPre.score);
                        homeworkPre.scoreText = homeworkScore.getText();
                        homeworkPre.scoreIcon = homeworkScore.getIconRes();
                    } else if ("finishFlag".equals(propName)) {
                    		jp.nextToken();
                    		homeworkPre.finishFlag = jp.getValueAsString();
                    } else {
                        // For an unknown field, skipChildren does nothing on the name token. The
                        // value token that follows still carries the name, so it comes back here,
                        // and skipChildren then jumps past a nested object or array. The next loop
                        // step passes a scalar value.
                        jp.skipChildren();
                    }
                }
            }
        }
        return homeworkPre;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * True only when content is non-empty and the status equals the Finished value; statusDesc
     * plays no part.
     */
    public boolean isFull() {
        return !TextUtils.isEmpty(content) && status == Constants.HomeworkStatus.Finished.getValue();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getCompleteDesc() {
        return completeDesc;
    }

    public void setCompleteDesc(String completeDesc) {
        this.completeDesc = completeDesc;
    }

    public boolean getInTime() {
        return inTime;
    }

    public void setInTime(boolean inTime) {
        this.inTime = inTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScoreIcon() {
        return scoreIcon;
    }

    public String getScoreText() {
        return scoreText;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getComplete() {
		return complete;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public String getFinishFlag() {
		return finishFlag;
	}

	public void setFinishFlag(String finishFlag) {
		this.finishFlag = finishFlag;
	}
	
}
