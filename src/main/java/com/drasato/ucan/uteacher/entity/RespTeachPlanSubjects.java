/*
 * Wraps the subject names in a nested Subjects object, reached as getSubjects().getSubjectList(),
 * where either step may return null.
 */
package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The subjects a student has teaching plans in.
 */
public class RespTeachPlanSubjects implements Serializable {
    private Subjects subjects;

    public Subjects getSubjects() {
        return subjects;
    }

    public static class Subjects implements Serializable {
        private List<String> subjectList;

        public List<String> getSubjectList() {
            return subjectList;
        }
    }
}
