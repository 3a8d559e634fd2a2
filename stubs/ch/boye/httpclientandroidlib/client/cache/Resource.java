// Stand-in for httpclientandroidlib's cache Resource: the stored body of a cached response.
package ch.boye.httpclientandroidlib.client.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public interface Resource extends Serializable {
    InputStream getInputStream() throws IOException;

    long length();

    void dispose();
}
