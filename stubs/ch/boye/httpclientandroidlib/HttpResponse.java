// Stand-in for httpclientandroidlib's HttpResponse: the status and body of an okhttp3 response.
package ch.boye.httpclientandroidlib;

import okhttp3.Response;

public class HttpResponse {
    private final Response mResponse;

    public HttpResponse(Response response) {
        mResponse = response;
    }

    public StatusLine getStatusLine() {
        return new StatusLine(mResponse.code());
    }

    public HttpEntity getEntity() {
        return mResponse.body() == null ? null : new HttpEntity(mResponse.body());
    }
}
