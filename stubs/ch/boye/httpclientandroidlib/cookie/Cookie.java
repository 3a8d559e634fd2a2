// Stand-in for httpclientandroidlib's Cookie: the attributes of one HTTP cookie.
package ch.boye.httpclientandroidlib.cookie;

import java.util.Date;

public interface Cookie {
    String getName();

    String getValue();

    String getComment();

    String getDomain();

    Date getExpiryDate();

    String getPath();

    int getVersion();

    boolean isSecure();
}
