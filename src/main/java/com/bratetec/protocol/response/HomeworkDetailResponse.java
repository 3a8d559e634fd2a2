/*
 * Parses a homework detail response: the main JSON array becomes AnswerInfo items held in the
 * inherited mLooseListResponse, and the "homework" field becomes a single HomeworkInfo. Array
 * elements whose parsing fails are dropped, while the homework object is parsed without that
 * protection.
 */
package com.bratetec.protocol.response;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bratetec.protocol.model.AnswerInfo;
import com.bratetec.protocol.model.HomeworkInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeworkDetailResponse extends ListResponse<AnswerInfo> {

    private HomeworkInfo homework;

    public HomeworkInfo getHomework() {
        return homework;
    }

    public void setHomework(HomeworkInfo homework) {
        this.homework = homework;
    }

    @Override
    public AnswerInfo getModelInfo(JsonParser jp) {
        AnswerInfo modelInfo = null;

        // Catching Throwable turns any failure into null, which fromJsonParser treats as "skip
        // this answer".
        try {
            modelInfo = AnswerInfo.fromJsonParser(jp);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return modelInfo;
    }

    @Override
    protected void fromJsonParser(JsonParser jp) throws IOException {
        JsonToken token = jp.getCurrentToken();
        // A null array leaves mLooseListResponse as it was; any other value builds a fresh list,
        // so an empty array yields an empty list.
        if (token != JsonToken.VALUE_NULL) {
            if (mLooseListResponse == null) {
                mLooseListResponse = new LooseListResponse<AnswerInfo>();
            }
            List<AnswerInfo> list = new ArrayList<AnswerInfo>();
            while ((token = jp.nextToken()) != JsonToken.END_ARRAY) {
                AnswerInfo modelInfo = getModelInfo(jp);
                if (modelInfo != null) {
                    initModelInfo(modelInfo);
                    list.add(modelInfo);
                }

            }
            mLooseListResponse.setList(list);
        }
    }

    @Override
    public void extraJsonParser(JsonParser jp, String fieldName) throws IOException {
        if ("homework".equals(fieldName)) {
            // Moves onto the value; a null value is not screened here, and anything
            // HomeworkInfo.fromJsonParser throws is not caught.
            jp.nextToken();
            homework = HomeworkInfo.fromJsonParser(jp);
        }
    }
}
