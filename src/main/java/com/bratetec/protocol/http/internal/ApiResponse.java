package com.bratetec.protocol.http.internal;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * One server answer: the HTTP status and the JSON envelope {"meta":{"code":0,"desc":""},"data":...}.
 * It succeeded when the status is 2xx and meta.code is 0. Values are read with Jackson, which
 * ignores properties the model classes do not know.
 */
public class ApiResponse<T> {
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private int mStatus;
    private String mBody;
    JsonNode mRoot;
    private T mSuccessObject;

    /**
     * Filled by ApiHttpClient; status 0 and a null body mean the request did not get an answer.
     */
    void read(int status, String body) {
        mStatus = status;
        mBody = body;
        try {
            mRoot = body == null ? null : MAPPER.readTree(body);
        } catch (Exception e) {
            mRoot = null;
        }
    }

    public boolean isSuccess() {
        return mStatus >= 200 && mStatus < 300 && mRoot != null
                && mRoot.path(ProtocolConstants.JSON_FIELD_META).path(ProtocolConstants.JSON_FIELD_CODE).asInt(0) == 0;
    }

    /**
     * meta.code when the answer has one, else the HTTP status (0 without an answer).
     */
    public int getCode() {
        JsonNode code = mRoot == null ? null : mRoot.path(ProtocolConstants.JSON_FIELD_META).get(ProtocolConstants.JSON_FIELD_CODE);
        return code != null ? code.asInt() : mStatus;
    }

    /**
     * meta.desc, else error_description; without an answer a network message.
     */
    public String getErrorDescription() {
        String desc = text(mRoot == null ? null : mRoot.path(ProtocolConstants.JSON_FIELD_META), ProtocolConstants.JSON_FIELD_DESC);
        if (desc == null) {
            desc = text(mRoot, ProtocolConstants.JSON_FIELD_ERROR_DESCRIPTION);
        }
        return desc == null && mStatus == 0 ? "网络异常，请检查网络…" : desc;
    }

    /**
     * The error field, else the error description.
     */
    public String getError() {
        String error = text(mRoot, ProtocolConstants.JSON_FIELD_ERROR);
        return error != null ? error : getErrorDescription();
    }

    /**
     * The whole envelope as cls.
     */
    public <V> V readRootValue(Class<V> cls) {
        return convert(mRoot, cls);
    }

    /**
     * The root field key as cls, e.g. ("data", AccountInfo.class); null when absent or JSON null.
     * For String.class a text value gives its text, other values their JSON.
     */
    public <V> V readRootValue(String key, Class<V> cls) {
        return convert(mRoot == null ? null : mRoot.get(key), cls);
    }

    /**
     * The field sub inside the root field key, e.g. ("data", "profile", AccountInfo.class).
     */
    public <V> V readRootValue(String key, String sub, Class<V> cls) {
        JsonNode node = mRoot == null ? null : mRoot.get(key);
        return convert(node == null ? null : node.get(sub), cls);
    }

    public T getSuccessObject() {
        return mSuccessObject;
    }

    public void setSuccessObject(T successObject) {
        mSuccessObject = successObject;
    }

    /**
     * The status and raw body, for logs.
     */
    @Override
    public String toString() {
        return mStatus + " " + mBody;
    }

    private static String text(JsonNode node, String key) {
        JsonNode value = node == null ? null : node.get(key);
        return value == null || value.isNull() ? null : value.asText();
    }

    @SuppressWarnings("unchecked")
    private static <V> V convert(JsonNode node, Class<V> cls) {
        if (node == null || node.isNull()) {
            return null;
        }
        if (cls == String.class) {
            return (V) (node.isValueNode() ? node.asText() : node.toString());
        }
        try {
            return MAPPER.treeToValue(node, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
