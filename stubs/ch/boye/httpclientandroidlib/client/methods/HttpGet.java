// Stand-in for httpclientandroidlib's HttpGet: a GET of the given URL (see HttpUriRequest).
package ch.boye.httpclientandroidlib.client.methods;

public class HttpGet extends HttpUriRequest {
    public HttpGet(String uri) {
        super("GET", uri, null);
    }
}
