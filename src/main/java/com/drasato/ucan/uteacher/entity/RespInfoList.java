/*
 * Serializable holder for one list of Dict entries, read and replaced as a whole through its
 * accessors.
 */
package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;
import java.util.List;

public class RespInfoList implements  Serializable {

    List<Dict> infoList;

    public List<Dict> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<Dict> infoList) {
        this.infoList = infoList;
    }
}
