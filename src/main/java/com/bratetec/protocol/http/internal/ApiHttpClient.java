package com.bratetec.protocol.http.internal;

import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;
import ch.boye.httpclientandroidlib.cookie.Cookie;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds the API requests and sends them through okhttp with the cookies of PersistentCookieStore.
 */
public class ApiHttpClient {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    private static ApiHttpClient sInstance;

    private final OkHttpClient mClient = new OkHttpClient();

    public static synchronized ApiHttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new ApiHttpClient();
        }
        return sInstance;
    }

    /**
     * A GET with the params appended to the query; the URL may already hold one.
     */
    public HttpUriRequest getRequest(String url, RequestParams params) {
        String query = params == null ? "" : params.toString();
        return new HttpGet(query.isEmpty() ? url : url + (url.indexOf('?') < 0 ? '?' : '&') + query);
    }

    /**
     * A POST of the params as a UTF-8 form.
     */
    public HttpUriRequest postRequest(String url, RequestParams params) {
        return new HttpPost(url, RequestBody.create(FORM, params == null ? "" : params.toString()));
    }

    /**
     * Sends the request (on the calling thread) and fills response with the answer; without an
     * answer the response gets status 0.
     */
    public <R extends ApiResponse<?>> R execute(HttpUriRequest request, R response) {
        Request.Builder builder = request.toOkHttpRequest().newBuilder();
        StringBuilder cookies = new StringBuilder();
        for (Cookie cookie : PersistentCookieStore.getInstance().getCookies()) {
            cookies.append(cookies.length() > 0 ? "; " : "").append(cookie.getName()).append('=').append(cookie.getValue());
        }
        if (cookies.length() > 0) {
            builder.header("Cookie", cookies.toString());
        }
        Response answer = null;
        try {
            answer = mClient.newCall(builder.build()).execute();
            response.read(answer.code(), answer.body() == null ? null : answer.body().string());
        } catch (IOException e) {
            e.printStackTrace();
            response.read(0, null);
        } finally {
            if (answer != null) {
                answer.close();
            }
        }
        return response;
    }
}
