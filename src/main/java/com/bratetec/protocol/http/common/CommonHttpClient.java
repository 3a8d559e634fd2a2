package com.bratetec.protocol.http.common;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import java.io.IOException;

import okhttp3.OkHttpClient;

/**
 * A plain HTTP client (no API cookies) for downloads.
 */
public class CommonHttpClient {
    private static CommonHttpClient sInstance;

    private final OkHttpClient mClient = new OkHttpClient();

    public static synchronized CommonHttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new CommonHttpClient();
        }
        return sInstance;
    }

    /**
     * Sends the request on the calling thread; null when no answer came. The caller reads or
     * consumes the entity.
     */
    public HttpResponse sendRequest(HttpUriRequest request) {
        try {
            return new HttpResponse(mClient.newCall(request.toOkHttpRequest()).execute());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
