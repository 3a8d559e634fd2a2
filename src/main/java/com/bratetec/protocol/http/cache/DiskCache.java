/*
 * Generic holder for one ListResponse; the field stays null until setResponse is called.
 */
package com.bratetec.protocol.http.cache;

import com.bratetec.protocol.response.ListResponse;

public class DiskCache<T> {

    private ListResponse<T> mResponse;

    public ListResponse<T> getResponse() {
        return mResponse;
    }

    public void setResponse(ListResponse<T> response) {
        mResponse = response;
    }
}
