package com.drasato.ucan.uteacher.api;

import com.drasato.ucan.uteacher.common.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters of the new stack. Every map starts with the signed-in account's token "l"
 * (empty when signed out).
 */
public class ParamsMap extends HashMap<String, Object> {

    public ParamsMap() {
        String l = Utils.getAccountInfo().getL();
        put("l", l == null ? "" : l);
    }

    public void setLimit(int limit) {
        put("limit", limit);
    }

    public void setCursor(String cursor) {
        put("cursor", cursor);
    }

    /**
     * The entries as a URL-encoded query, e.g. "l=abc&date=2018-05-01" (a null value gives "").
     */
    public String convertToString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : entrySet()) {
                sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(e.getValue() == null ? "" : URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
