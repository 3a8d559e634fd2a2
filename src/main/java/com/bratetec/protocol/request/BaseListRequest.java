/*
 * Base for paged list requests tied to a BaseListFragment. The fragment supplies the loader
 * manager, the page size, the next cursor and a request timestamp. getPath joins the subclass's
 * base path with a limit query and a cursor. getRequest builds the HTTP request once and then
 * adjusts its timestamp header on every call. Parsing gathers items under "result" into a
 * ListResponse built by BaseInfo.fromJsonParser, and subclasses may replace that.
 */
package com.bratetec.protocol.request;

import android.text.TextUtils;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.fasterxml.jackson.core.JsonParser;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiUrlHelper;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.http.internal.StreamingApiResponse;
import com.bratetec.protocol.model.BaseInfo;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.ui.common.BaseListFragment;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class BaseListRequest<T extends BaseInfo> extends AbstractStreamingRequest<ListResponse<T>> {
    /**
     * The constructor calls fragment.getLoaderManager, so the fragment must not be null there.
     */
    private BaseListFragment mFragment;

    /**
     * Set and read only through setLoading and isLoading; nothing in this class changes it.
     */
    private boolean mIsLoading;

    public BaseListRequest(BaseListFragment fragment, int loaderId, AbstractStreamingCallbacks<ListResponse<T>> callbacks) {
        super(fragment.getLoaderManager(), loaderId, callbacks);
        mFragment = fragment;
    }

    public void setLoading(boolean isLoading) {
        mIsLoading = isLoading;
    }

    public boolean isLoading() {
        return mIsLoading;
    }
    @Override
	protected HttpUriRequest buildRequest(ApiHttpClient client, String url, RequestParams params) {
		return client.getRequest(url, params);
	}
    @Override
    public HttpUriRequest getRequest() {
        // The URL, including the limit and cursor from getPath, is computed only while mRequest is
        // null; later calls reuse that request object.
        if(mRequest == null) {
            mRequest = buildRequest(ApiHttpClient.getInstance(),
                    ApiUrlHelper.expandPath(getPath(),
                            isSecure(),
                            isExpandApiVersionPath(), "/"),
                    getParams());
        }
        // Because the request object is reused, the header is removed explicitly when it does not
        // apply. It is sent only for a clearing load with a nonzero fragment timestamp.
        if(mFragment.getRequestTimeStamp() != 0 && isClearOnAdd()) {
            mRequest.setHeader("X-Timestamp", String.valueOf(mFragment.getRequestTimeStamp()));
        } else {
            mRequest.removeHeaders("X-Timestamp");
        }
        return mRequest;
    }

	/**
	 * When a subclass returns true, getPath sends the bare base path with no limit and no cursor.
	 */
	protected boolean loadAll() {
        return false;
    }

    protected String getNextCursorIdString() {
        String cursorString = null;
        // A clearing load leaves out the cursor so the first page is requested.
        if(isClearOnAdd()) {
            cursorString = "";
        } else {
            String nextCursorId;
            if(mFragment == null) {
                nextCursorId = null;
            } else {
                nextCursorId = mFragment.getNextCursorId();
            }

            try {
                // A cursor "a b" becomes "&cursor=a+b"; a null or empty cursor adds nothing.
                cursorString = TextUtils.isEmpty(nextCursorId) ? "" : String.format("&%s=%s", "cursor", URLEncoder.encode(nextCursorId, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return cursorString;
    }

    protected String getCountString() {
        int itemCount = mFragment.getItemCountPerPage();
        // A page size of 0 or less falls back to 20, for example "?limit=20".
        return String.format("?%s=%s", "limit", (itemCount > 0 ? itemCount : 20));
    }
    @Override
	protected String getPath() {
		// For base "reaction/list", limit 20 and cursor "abc" this gives
		// "reaction/list?limit=20&cursor=abc". The base path therefore must not carry its own
		// query string.
		return loadAll() ? getBasePath() : String.format("%s%s%s", getBasePath(), getCountString(), getNextCursorIdString());
	}

    protected abstract String getBasePath();
    
    @Override
	public void processResponseField(
			String fieldName,
			JsonParser JsonParser,
			StreamingApiResponse<ListResponse<T>> response)
			throws IOException {
		
        // An existing success object on the response is reused; a new one is made only when none
        // is set yet. fieldName is not consulted.
        ListResponse<T> successObject = response.getSuccessObject();

        if(successObject == null) {
            successObject = new ListResponse<T>() {
                @Override
                public T getModelInfo(JsonParser jp) {
					try {
						// The BaseInfo result is cast to T without a check. Any failure while
						// reading an item is printed, and null is returned for that item.
						return (T) BaseInfo.fromJsonParser(jp);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return null; 
                }

            };
        }
        // Items are read under the key "result".
        successObject.parse(JsonParser, "result");
        response.setSuccessObject(successObject);
	}
}
