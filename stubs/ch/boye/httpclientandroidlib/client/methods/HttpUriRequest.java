// Stand-in for httpclientandroidlib's HttpUriRequest: a method, a URL, an optional body and headers, kept as an
// okhttp3 request being built; the clients that send it (ApiHttpClient, CommonHttpClient) run it through okhttp3.
package ch.boye.httpclientandroidlib.client.methods;

import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUriRequest {
    private final Request.Builder mBuilder;

    protected HttpUriRequest(String method, String uri, RequestBody body) {
        mBuilder = new Request.Builder().url(uri).method(method, body);
    }

    public void addHeader(String name, String value) {
        mBuilder.addHeader(name, value);
    }

    public void setHeader(String name, String value) {
        mBuilder.header(name, value);
    }

    public void removeHeaders(String name) {
        mBuilder.removeHeader(name);
    }

    /** The okhttp3 request as it stands now (headers added later go into later builds). */
    public Request toOkHttpRequest() {
        return mBuilder.build();
    }
}
