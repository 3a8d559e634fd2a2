/*
 * Holds one exam score of a student, read from JSON through the inherited read helper.
 * fromJsonParser is the entry point, and the rest are plain getters and setters.
 */
package com.bratetec.protocol.model;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * One exam score of a student (students/course/scores). content is a Constants.ContentType code.
 */
public class ScoreInfo extends BaseInfo {

    private String subject;
    private String teacher;
    private int content;
    /**
     * score is a string, so the value is kept as sent and is not parsed as a number.
     */
    private String score;
    private String examDate;
    /**
     * Defaults to 0 if no rank is ever set.
     */
    private int rank;

    /**
     * Passes the parser and ScoreInfo.class to BaseInfo's read so the result is typed as
     * ScoreInfo; an IOException goes up to the caller.
     */
    public static ScoreInfo fromJsonParser(JsonParser jp) throws IOException {
        return read(jp, ScoreInfo.class);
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

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getExamDate() {
        return examDate;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
