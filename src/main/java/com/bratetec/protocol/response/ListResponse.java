package com.bratetec.protocol.response;

import com.bratetec.protocol.http.internal.ProtocolConstants;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A list answer read from a JSON object such as {"reactions":[...],"hasNext":true,"nextCursor":"20"}:
 * the items under the list key, built by getModelInfo, plus the paging fields. Other fields go to
 * extraJsonParser.
 */
public abstract class ListResponse<T> {
    protected LooseListResponse<T> mLooseListResponse;

    /**
     * Builds one item with the parser on its first token.
     */
    public abstract T getModelInfo(JsonParser jp);

    public LooseListResponse<T> getLooseListResponse() {
        return mLooseListResponse;
    }

    /**
     * Walks the object the parser is on (its START_OBJECT) to its end.
     */
    public void parse(JsonParser jp, String listKey) throws IOException {
        parse(jp, null, listKey);
    }

    /**
     * The same, with the list and its neighbour fields inside the object at objKey, e.g.
     * ("courses", "onCourse") for {"courses":{"onCourse":[...],"pastCourse":[...]}}.
     */
    public void parse(JsonParser jp, String objKey, String listKey) throws IOException {
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            return;
        }
        while (jp.nextToken() == JsonToken.FIELD_NAME) {
            String name = jp.getCurrentName();
            if (objKey != null && objKey.equals(name)) {
                jp.nextToken();
                parse(jp, null, listKey);
            } else if (objKey == null && listKey.equals(name)) {
                jp.nextToken();
                fromJsonParser(jp);
            } else if (ProtocolConstants.JSON_FIELD_HAS_NEXT.equals(name)) {
                jp.nextToken();
                looseListResponse().setHasNext(jp.getValueAsBoolean());
            } else if (ProtocolConstants.JSON_FIELD_NEXT_CURSOR.equals(name)) {
                jp.nextToken();
                looseListResponse().setNextCursor(jp.getValueAsString());
            } else {
                extraJsonParser(jp, name);
                // Still on the field name: nobody read the value, so it is skipped.
                if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                    jp.nextToken();
                    jp.skipChildren();
                }
            }
        }
    }

    /**
     * Reads the list with the parser on its START_ARRAY; a JSON null keeps the current list.
     */
    protected void fromJsonParser(JsonParser jp) throws IOException {
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            List<T> list = new ArrayList<T>();
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                T modelInfo = getModelInfo(jp);
                if (modelInfo != null) {
                    initModelInfo(modelInfo);
                    list.add(modelInfo);
                }
            }
            looseListResponse().setList(list);
        }
    }

    /**
     * Called with the parser on the name of a field this class does not read; to read the value,
     * move to it with nextToken().
     */
    public void extraJsonParser(JsonParser jp, String fieldName) throws IOException {
    }

    /**
     * Hook to complete each item as it is added.
     */
    protected void initModelInfo(T modelInfo) {
    }

    private LooseListResponse<T> looseListResponse() {
        if (mLooseListResponse == null) {
            mLooseListResponse = new LooseListResponse<T>();
        }
        return mLooseListResponse;
    }
}
