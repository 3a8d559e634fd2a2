/*
 * Nests the page in two levels: the outer object holds one TeachingPlan, which holds the count,
 * the hasNext flag and the Plan rows. No setters are declared, so every field keeps its Java
 * default (null, 0 or false) unless filled without one.
 */
package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a student's teaching plans.
 */
public class RespTeachPlanList implements Serializable {
    /**
     * Stays null until filled, so getTeachingPlan() can return null.
     */
    private TeachingPlan teachingPlan;

    public TeachingPlan getTeachingPlan() {
        return teachingPlan;
    }

    /**
     * count is the total of plans, hasNext whether more pages follow.
     */
    public static class TeachingPlan implements Serializable {
        private int count;
        private boolean hasNext;
        /**
         * May be null rather than empty; the page's row count is this list's size, while count is
         * the total.
         */
        private List<Plan> plan;

        public int getCount() {
            return count;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public List<Plan> getPlan() {
            return plan;
        }

        /**
         * One plan row; every field, id and makeTime included, is kept as text and never parsed
         * here.
         */
        public static class Plan implements Serializable {
            private String id;
            private String planName;
            private String subjectName;
            private String teacherName;
            private String makeTime;

            public String getId() {
                return id;
            }

            public String getPlanName() {
                return planName;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getMakeTime() {
                return makeTime;
            }
        }
    }
}
