/*
 * Holds one page of the error book. The outer object wraps a Data under wrongquestionsList, and
 * Data carries the Dict filter lists, totalNum, hasNext and the page's ErrorBook entries.
 * ErrorBook is read from replies and can also be edited through its setters. Entries match on id
 * alone, so the same entry is found again after its text changes.
 */
package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a student's error book, with the subjects and grades to filter by.
 */
public class RespErrorBookList implements Serializable {
    /**
     * The field name has to equal the reply's key for the reflective reader to fill it; otherwise
     * it stays null.
     */
    private Data wrongquestionsList;

    public Data getWrongquestionsList() {
        return wrongquestionsList;
    }

    /**
     * Any list here stays null when the reply leaves it out, so callers check before iterating.
     */
    public static class Data implements Serializable {
        private List<Dict> subjectList;
        private List<Dict> gradeList;
        private int totalNum;
        private boolean hasNext;
        private List<ErrorBook> wqList;

        public List<Dict> getSubjectList() {
            return subjectList;
        }

        public List<Dict> getGradeList() {
            return gradeList;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public List<ErrorBook> getWqList() {
            return wqList;
        }
    }

    /**
     * One error-book entry; imgs are image URLs (local paths while a new entry is edited). Entries
     * are equal when they have the same id.
     */
    public static class ErrorBook implements Serializable {
        private String id;
        private String title;
        private String explanation;
        private String sourceError;
        private String remarks;
        private String subjectCode;
        private String subjectName;
        private String gradeCode;
        private String gradeName;
        private List<String> imgs;
        private String stuName;
        private String stuCode;
        private String schoolCode;
        private String teacherName;
        private String createTime;
        /**
         * Like every field except id, newAdd takes no part in equals or hashCode, so toggling it
         * or editing any text keeps an entry matched to its copy in a list.
         */
        private boolean newAdd;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getExplanation() {
            return explanation;
        }

        public void setExplanation(String explanation) {
            this.explanation = explanation;
        }

        public String getSourceError() {
            return sourceError;
        }

        public void setSourceError(String sourceError) {
            this.sourceError = sourceError;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        public void setSubjectCode(String subjectCode) {
            this.subjectCode = subjectCode;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        /**
         * stuCode has a setter but no getter; it still travels with the entry when the entry is
         * serialized.
         */
        public void setStuCode(String stuCode) {
            this.stuCode = stuCode;
        }

        public String getSchoolCode() {
            return schoolCode;
        }

        public void setSchoolCode(String schoolCode) {
            this.schoolCode = schoolCode;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public boolean isNewAdd() {
            return newAdd;
        }

        public void setNewAdd(boolean newAdd) {
            this.newAdd = newAdd;
        }

        @Override
        public boolean equals(Object o) {
            // Two entries without an id are equal only when they are the same object, so each
            // unsaved entry stays distinct for a list's contains or remove. Example: ids "7" and
            // "7" with different titles give true, while two separate entries with null ids give
            // false.
            return this == o || (o instanceof ErrorBook && id != null && id.equals(((ErrorBook) o).id));
        }

        @Override
        public int hashCode() {
            // Consistent with equals: equal ids give equal hashes. Every null-id entry hashes to
            // 0, which is allowed because such entries are equal only to themselves.
            return id == null ? 0 : id.hashCode();
        }
    }
}
