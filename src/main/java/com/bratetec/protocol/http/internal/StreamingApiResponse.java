package com.bratetec.protocol.http.internal;

import com.bratetec.protocol.request.AbstractStreamingRequest;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * An answer whose fields are walked token by token by the request, which keeps what it builds as
 * the success object.
 */
public class StreamingApiResponse<T> extends ApiResponse<T> {

    /**
     * Hands every root field but meta to the request, with the parser on the field's value (for
     * "data" its START_OBJECT), and returns the success object the request set.
     */
    public T walk(AbstractStreamingRequest<T> request) throws IOException {
        for (Iterator<Map.Entry<String, JsonNode>> it = mRoot.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> field = it.next();
            if (!ProtocolConstants.JSON_FIELD_META.equals(field.getKey())) {
                JsonParser jp = field.getValue().traverse(MAPPER);
                jp.nextToken();
                request.processResponseField(field.getKey(), jp, this);
            }
        }
        return getSuccessObject();
    }
}
