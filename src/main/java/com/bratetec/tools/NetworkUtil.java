/*
 * Two static checks: whether the app context's ConnectivityManager reports a connected active
 * network, and whether an HTTP answer's status falls outside 200–299.
 */
package com.bratetec.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bratetec.primary.AppContext;

import ch.boye.httpclientandroidlib.HttpResponse;

public class NetworkUtil {

    /**
     * A network is connected.
     */
    public static boolean hasConnection() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both end as null, so hasConnection gives false
        // instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The answer's status is not 2xx.
     */
    public static boolean isResponseError(HttpResponse response) {
        int code = response.getStatusLine().getStatusCode();
        // For example, 204 passes, while 301 and 404 count as errors.
        return code < 200 || code >= 300;
    }
}
