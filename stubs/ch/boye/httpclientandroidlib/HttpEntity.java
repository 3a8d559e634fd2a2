// Stand-in for httpclientandroidlib's HttpEntity: the body of an okhttp3 response, read as a stream.
package ch.boye.httpclientandroidlib;

import java.io.InputStream;

import okhttp3.ResponseBody;

public class HttpEntity {
    private final ResponseBody mBody;

    public HttpEntity(ResponseBody body) {
        mBody = body;
    }

    /** -1 when the length is unknown. */
    public long getContentLength() {
        return mBody.contentLength();
    }

    public InputStream getContent() {
        return mBody.byteStream();
    }
}
