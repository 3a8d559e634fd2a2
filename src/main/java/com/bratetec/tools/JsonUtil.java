package com.bratetec.tools;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * json帮助类
 */
public class JsonUtil {

    /**
     * json中是否存在字段
     *
     * @param jsonNode json
     * @param field    字段
     */
    public static boolean exists(JsonNode jsonNode, String field) {
        // False both when the field is absent and when it is present as JSON null. jsonNode must
        // not be null.
        return jsonNode.has(field) && !jsonNode.get(field).isNull() ? true : false;
    }

    /**
     * json字段转为int值
     *
     * @param jsonNode json
     * @param field    字段
     */
    public static int asInt(JsonNode jsonNode, String field) {
        // A missing or null field gives 0, the same as a stored 0. Jackson turns text such as "12"
        // into 12.
        return exists(jsonNode, field) ? jsonNode.get(field).asInt() : 0;
    }

    /**
     * json字段转为long值
     *
     * @param jsonNode json
     * @param field    字段
     */
    public static long asLong(JsonNode jsonNode, String field) {
        // A missing or null field gives 0L.
        return exists(jsonNode, field) ? jsonNode.get(field).asLong() : 0;
    }

    /**
     * json字段转为String值
     *
     * @param jsonNode json
     * @param field    字段
     */
    public static String asText(JsonNode jsonNode, String field) {
        // A missing or null field gives null rather than "".
        return exists(jsonNode, field) ? jsonNode.get(field).asText() : null;
    }

    /**
     * json字段转为boolean值
     *
     * @param jsonNode json
     * @param field    字段
     */
    public static boolean asBoolean(JsonNode jsonNode, String field) {
        // A missing or null field gives false.
        return exists(jsonNode, field) ? jsonNode.get(field).asBoolean() : false;
    }
}
