package com.bratetec.protocol.http.internal;

/**
 * Joins a relative API path to the backend host. The host is the system property "bratetec.host"
 * (e.g. "127.0.0.1:8765"), else ProtocolConstants.DOMAIN.
 */
public class ApiUrlHelper {

    /**
     * E.g. ("profile", false, false, "/") and ("/profile", ...) both give "http://<host>/profile".
     * The backend has no API version segment, so expandApiVersion adds nothing.
     */
    public static String expandPath(String path, boolean secure, boolean expandApiVersion, String separator) {
        String host = System.getProperty("bratetec.host", ProtocolConstants.DOMAIN);
        if (path != null && path.startsWith(separator)) {
            path = path.substring(separator.length());
        }
        return (secure ? "https://" : "http://") + host + separator + path;
    }
}
