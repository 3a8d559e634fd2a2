/*
 * Parses a response whose main JSON array becomes HomeworkPre items and whose "cause" field
 * becomes a string. getModelInfo resynchronises the parser after a failed element, so a bad
 * element is skipped and the elements after it are still read.
 */
package com.bratetec.protocol.response;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.bratetec.ui.model.HomeworkPre;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeworkPreResponse extends ListResponse<HomeworkPre> {

    private String cause;

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    @Override
    public HomeworkPre getModelInfo(JsonParser jp) {
        HomeworkPre modelInfo = null;

        // For an object or array element the parser's context is already that element's own, so
        // its parent, the enclosing array, is the level to return to.
        JsonStreamContext outer = jp.getParsingContext();
        JsonToken start = jp.getCurrentToken();
        if ((start == JsonToken.START_OBJECT || start == JsonToken.START_ARRAY) && outer.getParent() != null) {
            outer = outer.getParent();
        }
        try {
            modelInfo = HomeworkPre.fromJsonParser(jp);
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                // Reads on until the element's closing token brings the context back to outer or
                // input ends; in [{ok}, {bad}, {ok}] it stops at the second END_OBJECT, so the
                // third element is read next.
                while (jp.getParsingContext() != outer && jp.nextToken() != null) {
                }
            } catch (IOException ignored) {
            }
        }
        return modelInfo;
    }

    @Override
    protected void fromJsonParser(JsonParser jp) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token != JsonToken.VALUE_NULL) {
            if (mLooseListResponse == null) {
                mLooseListResponse = new LooseListResponse<HomeworkPre>();
            }
            List<HomeworkPre> list = new ArrayList<HomeworkPre>();
            while ((token = jp.nextToken()) != JsonToken.END_ARRAY) {
                HomeworkPre modelInfo = getModelInfo(jp);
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
        if ("cause".equals(fieldName)) {
            JsonToken valueToken = jp.nextToken();
            // A JSON null gives a null cause; any other value is kept as its text.
            cause = valueToken == JsonToken.VALUE_NULL ? null : jp.getText();
        }
    }
}
