package com.bratetec.ui.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * One knowledge point of a lesson (tips) or of the next lesson (nexttips): its content, the
 * Constants.Target level, whether the student mastered it and otherwise the Constants.Remedy.
 * Sent to the server as JSON of exactly these four properties.
 */
public class CourseTip {

    private String content;
    private int target;
    private boolean finished;
    private int remedy;

    /**
     * Filled for this lesson: content and target, and a remedy unless mastered.
     */
    @JsonIgnore
    public boolean isFull() {
        return isNextTipFull() && (finished || remedy > 0);
    }

    /**
     * Filled for the next lesson, which only plans content and target.
     */
    @JsonIgnore
    public boolean isNextTipFull() {
        return !TextUtils.isEmpty(content) && target > 0;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getRemedy() {
        return remedy;
    }

    public void setRemedy(int remedy) {
        this.remedy = remedy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CourseTip tip = (CourseTip) o;
        return target == tip.target && finished == tip.finished && remedy == tip.remedy
                && TextUtils.equals(content, tip.content);
    }

    @Override
    public int hashCode() {
        int result = content != null ? content.hashCode() : 0;
        result = 31 * result + target;
        result = 31 * result + (finished ? 1 : 0);
        result = 31 * result + remedy;
        return result;
    }
}
