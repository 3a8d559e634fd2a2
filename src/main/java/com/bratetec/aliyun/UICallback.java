/*
 * Reports an OSS upload's outcome to a UIDispatcher as a UI_MESSAGE whose object is one of two
 * CallbackGroups. Callers register runnables through addCallback, and the SDK then calls onSuccess
 * or onFailure. Neither the request, the result nor the exceptions reach the runnables.
 */
package com.bratetec.aliyun;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

/**
 * OSS completion callback whose work runs on the dispatcher's thread: onSuccess posts the success
 * runnables, onFailure the failure runnables, both added through addCallback.
 */
public class UICallback<T1 extends OSSRequest, T2 extends OSSResult> implements OSSCompletedCallback<T1, T2> {

    private final UIDispatcher mDispatcher;
    /**
     * The groups are sent by reference, so a runnable added after the message is sent still runs
     * if it is added before the group runs.
     */
    private final CallbackGroup mSuccessCallbacks = new CallbackGroup();
    private final CallbackGroup mFailureCallbacks = new CallbackGroup();

    public UICallback(UIDispatcher dispatcher) {
        mDispatcher = dispatcher;
    }

    /**
     * Either runnable may be null.
     */
    public void addCallback(Runnable onSuccess, Runnable onFailure) {
        if (onSuccess != null) {
            mSuccessCallbacks.add(onSuccess);
        }
        if (onFailure != null) {
            mFailureCallbacks.add(onFailure);
        }
    }

    @Override
    public void onSuccess(T1 request, T2 result) {
        mDispatcher.obtainMessage(UIDispatcher.UI_MESSAGE, mSuccessCallbacks).sendToTarget();
    }

    @Override
    public void onFailure(T1 request, ClientException clientException, ServiceException serviceException) {
        // The client and service exceptions are dropped here, so a failure runnable cannot tell a
        // network error from a server error.
        mDispatcher.obtainMessage(UIDispatcher.UI_MESSAGE, mFailureCallbacks).sendToTarget();
    }
}
