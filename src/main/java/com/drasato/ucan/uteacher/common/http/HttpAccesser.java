package com.drasato.ucan.uteacher.common.http;

import com.bratetec.protocol.http.internal.ProtocolConstants;
import com.drasato.ucan.uteacher.common.http.callback.FileCallback;
import com.drasato.ucan.uteacher.common.http.callback.HttpCallBack;
import com.drasato.ucan.uteacher.common.http.processor.UrlProcessor;
import com.google.gson.Gson;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The new stack's HTTP access: one okhttp client; the callbacks bring their results to the thread
 * that built them. The host is the system property "bratetec.host", else ProtocolConstants.DOMAIN.
 */
public class HttpAccesser {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static HttpAccesser sInstance;

    private final OkHttpClient mClient = new OkHttpClient();

    public static synchronized HttpAccesser getInstance() {
        if (sInstance == null) {
            sInstance = new HttpAccesser();
        }
        return sInstance;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    /**
     * Host plus path, without a scheme: "course/points" and "/course/points" both give
     * "<host>/course/points".
     */
    public String getUrl(String path) {
        return System.getProperty("bratetec.host", ProtocolConstants.DOMAIN) + (path.startsWith("/") ? "" : "/") + path;
    }

    /**
     * Sends path (which may hold a query) to the host. GET carries no body (its parameters are in
     * the path), POST a form of params and POST_JSON their JSON.
     */
    public void req(RequestMethod method, String path, Map<String, Object> params, HttpCallBack<?> callBack) {
        Request.Builder builder = new Request.Builder().url(toUrl(path));
        if (method == RequestMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            builder.post(form.build());
        } else if (method == RequestMethod.POST_JSON) {
            builder.post(RequestBody.create(JSON, new Gson().toJson(params)));
        }
        mClient.newCall(builder.build()).enqueue(callBack);
    }

    /**
     * GETs url (absolute, or a path on the host, with any query in it) into the file that
     * fileCallback writes.
     */
    public void download(String url, File file, Map<String, Object> params, FileCallback fileCallback) {
        mClient.newCall(new Request.Builder().url(toUrl(url)).build()).enqueue(fileCallback);
    }

    private String toUrl(String path) {
        return path.startsWith("http://") || path.startsWith("https://") ? path : new UrlProcessor().process(getUrl(path));
    }
}
