package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The days of a month that have lessons waiting for their reaction.
 */
public class RespTableCourseReaction implements Serializable {
    private List<Integer> days;

    public List<Integer> getDays() {
        return days;
    }
}
