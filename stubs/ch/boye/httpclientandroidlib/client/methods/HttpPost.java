// Stand-in for httpclientandroidlib's HttpPost: a POST of the given URL carrying an okhttp3 body (see HttpUriRequest).
package ch.boye.httpclientandroidlib.client.methods;

import okhttp3.RequestBody;

public class HttpPost extends HttpUriRequest {
    public HttpPost(String uri, RequestBody body) {
        super("POST", uri, body);
    }
}
