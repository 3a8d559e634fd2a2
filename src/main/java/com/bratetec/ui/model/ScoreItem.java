/*
 * Wraps one homework score constant as a BaseInfo. The score is set in the constructor and can be
 * replaced later.
 */
package com.bratetec.ui.model;

import com.bratetec.protocol.model.BaseInfo;
import com.bratetec.tools.Constants;

public class ScoreItem extends BaseInfo {

    private Constants.HomeworkScore score;

    public ScoreItem(Constants.HomeworkScore s) {
        score = s;
    }

    public void setScore(Constants.HomeworkScore s) {
        score = s;
    }

    public Constants.HomeworkScore getScore() {
        return score;
    }
}
