/*
 * Parses a course reminder response: the main JSON array becomes CourseInfo items held in the
 * inherited mLooseListResponse, and a "messages" array becomes a list of reminder strings. Each
 * array is read one token at a time with a streaming JsonParser, and main-array elements that fail
 * to parse are dropped instead of aborting the whole response.
 */
package com.bratetec.protocol.response;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bratetec.protocol.model.CourseInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CourseReminderResponse extends ListResponse<CourseInfo> {
    /**
     * Stays null until a non-null "messages" array is parsed; later parses clear and refill the
     * same list.
     */
    private List<String> mReminders;

    public List<String> getReminders() {
        return mReminders;
    }

    public void setReminders(List<String> messages) {
        mReminders = messages;
    }

    @Override
    public CourseInfo getModelInfo(JsonParser jp) {
        CourseInfo modelInfo = null;

        // Catching Throwable turns any failure, Errors included, into null, so fromJsonParser
        // skips that element.
        try {
            modelInfo = CourseInfo.fromJsonParser(jp);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return modelInfo;
    }

    @Override
    protected void fromJsonParser(JsonParser jp) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token != JsonToken.VALUE_NULL) {
            // A null array leaves mLooseListResponse as it was; any other value builds a fresh
            // list that is handed to it.
            if (mLooseListResponse == null) {
                mLooseListResponse = new LooseListResponse<CourseInfo>();
            }
            List<CourseInfo> list = new ArrayList<CourseInfo>();
            // Each nextToken lands on the next element's first token; an empty array stops at once
            // and yields an empty list.
            while ((token = jp.nextToken()) != JsonToken.END_ARRAY) {
                CourseInfo modelInfo = getModelInfo(jp);
                if (modelInfo != null) {
                    initModelInfo(modelInfo);
                    list.add(modelInfo);
                }

            }
            mLooseListResponse.setList(list);
        }
    }

    private void fromExtraJsonParser(JsonParser jp) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token != JsonToken.VALUE_NULL) {
            if (mReminders == null) {
                mReminders = new ArrayList<String>();
            } else if (!mReminders.isEmpty()) {
                mReminders.clear();
            }
            while ((token = jp.nextToken()) != JsonToken.END_ARRAY) {
                String text = jp.getText();
                // Empty or missing text is skipped, so ["a", "", "b"] yields two reminders.
                if (!TextUtils.isEmpty(text)) {
                    mReminders.add(text);
                }
            }
        }
    }

    @Override
    public void extraJsonParser(JsonParser jp, String fieldName) throws IOException {
        if ("messages".equals(fieldName)) {
            JsonToken token = jp.getCurrentToken();
            if (token != JsonToken.VALUE_NULL) {
                // Moves onto the value; fromExtraJsonParser skips it if it is null, which keeps
                // any earlier reminders.
                jp.nextToken();
                fromExtraJsonParser(jp);
            }
        }
    }
}
