// Stand-in for httpclientandroidlib's BasicClientCookie: a cookie with a name and value and settable attributes.
package ch.boye.httpclientandroidlib.impl.cookie;

import ch.boye.httpclientandroidlib.cookie.Cookie;

import java.util.Date;

public class BasicClientCookie implements Cookie {
    private final String mName;
    private final String mValue;
    private String mComment;
    private String mDomain;
    private Date mExpiryDate;
    private String mPath;
    private int mVersion;
    private boolean mSecure;

    /**
     * A null name is accepted here, unlike httpclientandroidlib's BasicClientCookie, whose
     * constructor throws IllegalArgumentException for a null name.
     */
    public BasicClientCookie(String name, String value) {
        mName = name;
        mValue = value;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    @Override
    public String getDomain() {
        return mDomain;
    }

    /**
     * The domain is kept exactly as given, unlike httpclientandroidlib, whose setDomain stores it
     * lower-cased.
     */
    public void setDomain(String domain) {
        mDomain = domain;
    }

    @Override
    public Date getExpiryDate() {
        return mExpiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        mExpiryDate = expiryDate;
    }

    @Override
    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    @Override
    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    @Override
    public boolean isSecure() {
        return mSecure;
    }

    public void setSecure(boolean secure) {
        mSecure = secure;
    }
}
