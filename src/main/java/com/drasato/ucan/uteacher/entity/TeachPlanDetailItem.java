/*
 * Immutable pair of a row label and its text, both set once in the constructor; neither is
 * checked, so either may be null.
 */
package com.drasato.ucan.uteacher.entity;

/**
 * One labelled row of a teaching plan's detail.
 */
public class TeachPlanDetailItem {
    private final String name;
    private final String content;

    public TeachPlanDetailItem(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
