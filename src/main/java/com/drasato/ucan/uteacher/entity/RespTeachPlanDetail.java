/*
 * Serializable wrapper carrying one TeachPlanDetail, which stays null until setDetail is called.
 */
package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;

public class RespTeachPlanDetail implements Serializable {
    private TeachPlanDetail detail;

    public TeachPlanDetail getDetail() {
        return detail;
    }

    public void setDetail(TeachPlanDetail detail) {
        this.detail = detail;
    }
}
