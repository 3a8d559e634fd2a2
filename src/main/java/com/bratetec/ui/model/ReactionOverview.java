package com.bratetec.ui.model;

/**
 * One row of the feedback overview: the step's text and whether it is done (not 0).
 */
public class ReactionOverview {

    private String content;
    private int status;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
