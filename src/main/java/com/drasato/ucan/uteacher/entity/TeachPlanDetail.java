/*
 * Serializable data tree for one teaching plan: a TeachPlanBean of text fields, plus a list of
 * TargetPlanBean entries that each hold their own list of LessonListBean entries. Every class only
 * stores and returns values through getters and setters, with no parsing or checks, so nulls and
 * empty strings pass through as given. The nested classes are static and Serializable because Java
 * serialization of the tree fails with NotSerializableException if any object reached from a
 * TeachPlanDetail cannot be serialized.
 */
package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;
import java.util.List;

public class TeachPlanDetail implements Serializable {

    /**
     * Stays null until setTeachPlan is called, so callers must check it before reading nested
     * fields.
     */
    private TeachPlanBean teachPlan;
    /**
     * The setter keeps the caller's list object itself rather than a copy, so later changes to
     * that list show through getTargetPlan; the field is null until set.
     */
    private List<TargetPlanBean> targetPlan;

    public TeachPlanBean getTeachPlan() {
        return teachPlan;
    }

    public void setTeachPlan(TeachPlanBean teachPlan) {
        this.teachPlan = teachPlan;
    }

    public List<TargetPlanBean> getTargetPlan() {
        return targetPlan;
    }

    public void setTargetPlan(List<TargetPlanBean> targetPlan) {
        this.targetPlan = targetPlan;
    }

    /**
     * Plan header in which every field, makeTime included, is a String, so any date or number
     * format is whatever the sender supplied.
     */
    public static class TeachPlanBean implements Serializable {

        private String advantageOfLearning;
        private String areaName;
        private String classCode;
        private String gradeName;
        /**
         * id is text, not a number, so comparisons must use equals rather than ==.
         */
        private String id;
        private String inferiorityInLearning;
        private String learningMethodsAndSuggestions;
        private String makeTime;
        private String parentsCooperation;
        private String planName;
        private String rateOfLearning;
        private String remarks;
        private String stuManager;
        private String stuManagerCoordination;
        private String stuName;
        private String subjectName;
        private String teacherName;
        private String totalGoal;

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getClassCode() {
            return classCode;
        }

        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTotalGoal() {
            return totalGoal;
        }

        public void setTotalGoal(String totalGoal) {
            this.totalGoal = totalGoal;
        }

        public String getInferiorityInLearning() {
            return inferiorityInLearning;
        }

        public void setInferiorityInLearning(String inferiorityInLearning) {
            this.inferiorityInLearning = inferiorityInLearning;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public String getRateOfLearning() {
            return rateOfLearning;
        }

        public void setRateOfLearning(String rateOfLearning) {
            this.rateOfLearning = rateOfLearning;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public String getParentsCooperation() {
            return parentsCooperation;
        }

        public void setParentsCooperation(String parentsCooperation) {
            this.parentsCooperation = parentsCooperation;
        }

        public String getMakeTime() {
            return makeTime;
        }

        public void setMakeTime(String makeTime) {
            this.makeTime = makeTime;
        }

        public String getStuManager() {
            return stuManager;
        }

        public void setStuManager(String stuManager) {
            this.stuManager = stuManager;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getStuManagerCoordination() {
            return stuManagerCoordination;
        }

        public void setStuManagerCoordination(String stuManagerCoordination) {
            this.stuManagerCoordination = stuManagerCoordination;
        }

        public String getLearningMethodsAndSuggestions() {
            return learningMethodsAndSuggestions;
        }

        public void setLearningMethodsAndSuggestions(String learningMethodsAndSuggestions) {
            this.learningMethodsAndSuggestions = learningMethodsAndSuggestions;
        }

        public String getAdvantageOfLearning() {
            return advantageOfLearning;
        }

        public void setAdvantageOfLearning(String advantageOfLearning) {
            this.advantageOfLearning = advantageOfLearning;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
    }

    /**
     * One target of the plan, with the lessons for that target nested below it in lessonList.
     */
    public static class TargetPlanBean implements Serializable {

        private String id;
        private String targetDescription;
        /**
         * targetNo is text, so sorting by it puts "10" before "2" unless the caller parses it
         * first.
         */
        private String targetNo;
        private List<LessonListBean> lessonList;

        public String getTargetDescription() {
            return targetDescription;
        }

        public void setTargetDescription(String targetDescription) {
            this.targetDescription = targetDescription;
        }

        public String getTargetNo() {
            return targetNo;
        }

        public void setTargetNo(String targetNo) {
            this.targetNo = targetNo;
        }

        /**
         * requiredClass is the only numeric field in this class; it reads 0 when never set, and
         * that can't be told apart from an explicit 0.
         */
        private int requiredClass;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getRequiredClass() {
            return requiredClass;
        }

        public void setRequiredClass(int requiredClass) {
            this.requiredClass = requiredClass;
        }

        /**
         * Returns null, not an empty list, when no lessons were set.
         */
        public List<LessonListBean> getLessonList() {
            return lessonList;
        }

        public void setLessonList(List<LessonListBean> lessonList) {
            this.lessonList = lessonList;
        }

        /**
         * Lesson entry in which every field is a String except the boolean visibleLine.
         */
        public static class LessonListBean implements Serializable {

            private String classDifficulty;

            /**
             * Uses the is prefix, the JavaBeans form for a boolean getter, so bean-style tools see
             * it as the property visibleLine.
             */
            public boolean isVisibleLine() {
                return visibleLine;
            }

            public void setVisibleLine(boolean visibleLine) {
                this.visibleLine = visibleLine;
            }

            /**
             * visibleLine is false on a newly constructed object, and because it is not transient
             * it is serialized along with the lesson data.
             */
            private boolean visibleLine;
            /**
             * classStart and classEnd are plain Strings, so nothing here checks that the end falls
             * after the start.
             */
            private String classEnd;
            private String classNo;
            private String classStart;
            private String contentCourses;
            private String id;
            private String lessonTitle;

            public String getClassStart() {
                return classStart;
            }

            public void setClassStart(String classStart) {
                this.classStart = classStart;
            }

            public String getClassEnd() {
                return classEnd;
            }

            public void setClassEnd(String classEnd) {
                this.classEnd = classEnd;
            }

            public String getClassNo() {
                return classNo;
            }

            public void setClassNo(String classNo) {
                this.classNo = classNo;
            }

            public String getContentCourses() {
                return contentCourses;
            }

            public void setContentCourses(String contentCourses) {
                this.contentCourses = contentCourses;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getClassDifficulty() {
                return classDifficulty;
            }

            public void setClassDifficulty(String classDifficulty) {
                this.classDifficulty = classDifficulty;
            }

            public String getLessonTitle() {
                return lessonTitle;
            }

            public void setLessonTitle(String lessonTitle) {
                this.lessonTitle = lessonTitle;
            }
        }
    }
}
