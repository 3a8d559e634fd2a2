/*
 * Keeps cookies in an insertion-ordered map keyed by name@domain, mirrored into the private
 * "cookies" SharedPreferences file. Each stored value is the Base64 text of a serialized
 * SerializableCookie. The single instance loads every stored entry when it is first requested.
 * addCookie writes to both the map and the prefs, getCookies prunes expired entries from both, and
 * clear empties both.
 */
package com.bratetec.protocol.http.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import ch.boye.httpclientandroidlib.cookie.Cookie;

import com.bratetec.primary.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cookies ApiHttpClient sends (e.g. the auth cookie l), kept in memory and in SharedPreferences
 * through SerializableCookie so they survive a restart.
 */
public class PersistentCookieStore {
    private static PersistentCookieStore sInstance;

    private final SharedPreferences mPrefs;
    private final Map<String, Cookie> mCookies = new LinkedHashMap<String, Cookie>();

    /**
     * The first call needs AppContext to return a context, so it must come after
     * BrateTecApp.onCreate has set it.
     */
    public static synchronized PersistentCookieStore getInstance() {
        if (sInstance == null) {
            sInstance = new PersistentCookieStore(AppContext.getContext());
        }
        return sInstance;
    }

    private PersistentCookieStore(Context context) {
        mPrefs = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            // An entry that fails to decode or deserialize is skipped but left in the prefs, and
            // loading goes on with the rest.
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
                        Base64.decode((String) entry.getValue(), Base64.NO_WRAP)));
                // The prefs key is the same name@domain key that addCookie writes, so a later
                // addCookie replaces the loaded cookie.
                mCookies.put(entry.getKey(), ((SerializableCookie) in.readObject()).getCookie());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the cookie, replacing one of the same name and domain.
     */
    public synchronized void addCookie(Cookie cookie) {
        String key = cookie.getName() + "@" + cookie.getDomain();
        mCookies.put(key, cookie);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new SerializableCookie(cookie));
            out.close();
            // commit writes to disk before returning. If serialization throws, the cookie stays in
            // memory for this run but is not persisted.
            mPrefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cookies that have not expired; expired ones are dropped.
     */
    public synchronized List<Cookie> getCookies() {
        Date now = new Date();
        for (Iterator<Map.Entry<String, Cookie>> it = mCookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Cookie> entry = it.next();
            Date expiry = entry.getValue().getExpiryDate();
            // A cookie with no expiry date is never dropped here.
            if (expiry != null && expiry.before(now)) {
                it.remove();
                mPrefs.edit().remove(entry.getKey()).commit();
            }
        }
        // The caller gets a copy, so the list does not change when the store changes later.
        return new ArrayList<Cookie>(mCookies.values());
    }

    public synchronized void clear() {
        mCookies.clear();
        mPrefs.edit().clear().commit();
    }
}
