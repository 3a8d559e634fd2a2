package com.bratetec.ui.model;

/**
 * One choice row of a feedback step: its label, its code and whether it is picked.
 */
public class ReactionBehavior {

    private String content;
    private int value;
    private boolean selected;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
