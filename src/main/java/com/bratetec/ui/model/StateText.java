/*
 * Pairs a text string with a StatusInfo state. Both start null and are set through setters with no
 * checks.
 */
package com.bratetec.ui.model;

import com.bratetec.protocol.model.StatusInfo;

public class StateText {

    private String content;
    private StatusInfo state;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public StatusInfo getState() {
        return state;
    }

    public void setState(StatusInfo state) {
        this.state = state;
    }
}
