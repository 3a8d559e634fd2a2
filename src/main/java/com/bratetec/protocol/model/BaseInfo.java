package com.bratetec.protocol.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;

/**
 * Base of the server's models: the id, plus reading one model from a streaming parser. Models
 * are plain Jackson beans; properties a model does not know are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseInfo implements Serializable {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    protected String mId;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    /**
     * Reads the object the parser is on (its START_OBJECT) up to its END_OBJECT; null for a JSON
     * null.
     */
    protected static <T> T read(JsonParser jp, Class<T> cls) throws IOException {
        return MAPPER.readValue(jp, cls);
    }

    public static BaseInfo fromJsonParser(JsonParser jp) throws IOException {
        return read(jp, BaseInfo.class);
    }
}
