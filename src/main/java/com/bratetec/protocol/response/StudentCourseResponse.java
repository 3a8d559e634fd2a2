/*
 * Parses a student course response into two lists of TypedCourseInfo: the main JSON array fills
 * the inherited mLooseListResponse with items tagged OnCourse, and the "pastCourse" array fills
 * mPastCourses with items tagged PastCourse. Both lists go through the same getModelInfo, so one
 * model type serves both and only the tag tells them apart. Elements that fail to parse are
 * dropped.
 */
package com.bratetec.protocol.response;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bratetec.protocol.model.TypedCourseInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StudentCourseResponse extends ListResponse<TypedCourseInfo> {
    /**
     * Null until a non-null "pastCourse" array is parsed; later parses clear and refill the same
     * list.
     */
    private List<TypedCourseInfo> mPastCourses;

    public List<TypedCourseInfo> getPastCourses() {
        return mPastCourses;
    }

    public void setPastCourses(List<TypedCourseInfo> pastCourses) {
        mPastCourses = pastCourses;
    }

    @Override
    public TypedCourseInfo getModelInfo(JsonParser jp) {
        TypedCourseInfo modelInfo = null;

        try {
            // Catching Throwable turns any failure, Errors included, into null, so both list
            // builders skip the element.
            modelInfo = TypedCourseInfo.fromJsonParser(jp);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return modelInfo;
    }

    @Override
    protected void fromJsonParser(JsonParser jp) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token != JsonToken.VALUE_NULL) {
            if (mLooseListResponse == null) {
                mLooseListResponse = new LooseListResponse<TypedCourseInfo>();
            }
            List<TypedCourseInfo> list = new ArrayList<TypedCourseInfo>();
            while ((token = jp.nextToken()) != JsonToken.END_ARRAY) {
                TypedCourseInfo modelInfo = getModelInfo(jp);
                if (modelInfo != null) {
                    // The tag is set before initModelInfo, so that call already sees which list
                    // the item belongs to.
                    modelInfo.setItemType(TypedCourseInfo.ItemType.OnCourse);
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
            if (mPastCourses == null) {
                mPastCourses = new ArrayList<TypedCourseInfo>();
            } else if (!mPastCourses.isEmpty()) {
                mPastCourses.clear();
            }
            while ((token = jp.nextToken()) != JsonToken.END_ARRAY) {
                TypedCourseInfo modelInfo = getModelInfo(jp);
                if (modelInfo != null) {
                    modelInfo.setItemType(TypedCourseInfo.ItemType.PastCourse);
                    initModelInfo(modelInfo);
                    mPastCourses.add(modelInfo);
                }
            }
        }
    }

    @Override
    public void extraJsonParser(JsonParser jp, String fieldName) throws IOException {
        if ("pastCourse".equals(fieldName)) {
            JsonToken token = jp.getCurrentToken();
            if (token != JsonToken.VALUE_NULL) {
                // Moves onto the value; fromExtraJsonParser ignores a null there, which leaves any
                // earlier past courses in place.
                jp.nextToken();
                fromExtraJsonParser(jp);
            }
        }
    }
}
