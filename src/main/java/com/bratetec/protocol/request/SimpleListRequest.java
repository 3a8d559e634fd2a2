/*
 * Base for list requests that stream a JSON reply into a ListResponse. It issues GET requests and
 * builds the request object once from the subclass path and the parameters, then caches it. Each
 * streamed response field is turned into entries parsed from the "result" key with
 * BaseInfo.fromJsonParser. Subclasses supply the path and may replace the parsing.
 */
package com.bratetec.protocol.request;

import android.app.LoaderManager;

import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

import com.fasterxml.jackson.core.JsonParser;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.http.internal.ApiHttpClient;
import com.bratetec.protocol.http.internal.ApiUrlHelper;
import com.bratetec.protocol.http.internal.RequestParams;
import com.bratetec.protocol.http.internal.StreamingApiResponse;
import com.bratetec.protocol.model.BaseInfo;
import com.bratetec.protocol.response.ListResponse;

import java.io.IOException;

public abstract class SimpleListRequest<T extends BaseInfo> extends AbstractStreamingRequest<ListResponse<T>> {

    public SimpleListRequest(LoaderManager loaderManager, int loaderId, AbstractStreamingCallbacks<ListResponse<T>> callbacks) {
        super(loaderManager, loaderId, callbacks);
    }

    @Override
    protected HttpUriRequest buildRequest(ApiHttpClient client, String url, RequestParams params) {
        return client.getRequest(url, params);
    }

    @Override
    public HttpUriRequest getRequest() {
        // The request is built lazily and then reused, so parameters added after the first call to
        // getRequest do not reach it.
        if (mRequest == null) {
            mRequest = buildRequest(ApiHttpClient.getInstance(),
                    ApiUrlHelper.expandPath(getPath(), isSecure(), isExpandApiVersionPath(), "/"),
                    getParams());
        }
        return mRequest;
    }
    @Override
    protected abstract String getPath();

    @Override
    public void processResponseField(String fieldName, JsonParser jp, StreamingApiResponse<ListResponse<T>> response) throws IOException {

        // An existing success object is reused, so repeated field callbacks keep filling the same
        // response instead of starting over.
        ListResponse successResponse = response.getSuccessObject();
        if (successResponse == null) {
            successResponse = new ListResponse() {
                @Override
                public BaseInfo getModelInfo(JsonParser p) {
                    BaseInfo modelInfo = null;
                    // Any Throwable while reading one item is printed and swallowed. That item
                    // then comes back as null instead of failing the whole list.
                    try {
                        modelInfo = BaseInfo.fromJsonParser(p);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return modelInfo;
                }
            };
        }

        successResponse.parse(jp, "result");
        response.setSuccessObject(successResponse);
    }
}
