// Stand-in for httpclientandroidlib's EntityUtils: consume releases a response body that will not be read.
package ch.boye.httpclientandroidlib.util;

import ch.boye.httpclientandroidlib.HttpEntity;

import java.io.IOException;

public class EntityUtils {
    public static void consume(HttpEntity entity) throws IOException {
        if (entity != null) {
            entity.getContent().close();
        }
    }
}
