package com.bratetec.protocol.http.internal;

import com.bratetec.primary.ParamInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Request parameters in order, sent as a query string or a UTF-8 form. Values are kept as text when
 * put, so e.g. an Editable is read at that moment. A key may repeat only through put(List).
 */
public class RequestParams {
    private final List<String[]> mParams = new ArrayList<String[]>();

    /**
     * Replaces the key's value; a null value is ignored.
     */
    public void put(String key, Object value) {
        if (value != null) {
            remove(key);
            mParams.add(new String[]{key, String.valueOf(value)});
        }
    }

    /**
     * Replaces the keys named in the list with all its entries, e.g. items=2&items=5.
     */
    public void put(List<ParamInfo> params) {
        for (ParamInfo param : params) {
            remove(param.getName());
        }
        for (ParamInfo param : params) {
            mParams.add(new String[]{param.getName(), param.getValue()});
        }
    }

    public String get(String key) {
        for (String[] param : mParams) {
            if (param[0].equals(key)) {
                return param[1];
            }
        }
        return null;
    }

    public void remove(String key) {
        for (Iterator<String[]> it = mParams.iterator(); it.hasNext(); ) {
            if (it.next()[0].equals(key)) {
                it.remove();
            }
        }
    }

    /**
     * The URL-encoded form, e.g. "lesson=12&remark=a+b"; empty when there are no parameters.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] param : mParams) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
