/*
 * A read-only, Serializable pair of a knowledge point's name and its level, with the level kept as
 * text.
 */
package com.drasato.ucan.uteacher.entity;

import java.io.Serializable;

public class KnowledgePointInfo implements Serializable {
    private String knowledgeName;
    private String level;

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public String getLevel() {
        return level;
    }
}
