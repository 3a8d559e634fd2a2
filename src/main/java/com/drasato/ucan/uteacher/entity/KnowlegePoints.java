/*
 * Serializable wrapper around one list of KnowledgePointInfo entries; toString prints that list
 * through each element's own toString.
 */
package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;
import java.util.List;

public class KnowlegePoints implements Serializable {
    private List<KnowledgePointInfo> list;

    public List<KnowledgePointInfo> getList() {
        return list;
    }

    public void setList(List<KnowledgePointInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "KnowlegePoints{" +
                "list=" + list +
                '}';
    }
}
