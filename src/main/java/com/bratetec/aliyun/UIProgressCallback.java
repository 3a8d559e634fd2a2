/*
 * Forwards OSS progress reports to a UIDispatcher. Each onProgress call, on whatever thread
 * reports it, posts a UI_MESSAGE that carries the same callback object every time, and the
 * dispatcher handles it on its looper's thread. Runnables are collected with addCallback before
 * progress starts. The request and size arguments are not passed on.
 */
package com.bratetec.aliyun;

import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

/**
* 一种特殊的{@link com.alibaba.sdk.android.oss.callback.OSSProgressCallback}，它更新UI
* 但不在UI线程运行。在后台线程中，该类包含了一个更新视图的{@link Runnable}。后台线程将消息发送至UI线程来完成UI更新。
*/
public class UIProgressCallback<T> implements OSSProgressCallback<T> {

    private CallbackGroup callback = new CallbackGroup();
    private UIDispatcher UIDispatcher;

    /**
     * 使用{@link UIDispatcher}创建一个了{@code UIProgressCallback}。
     *
     * @param dispatcher           与{@code UIProgressCallback}相联系的{@link UIDispatcher}对象。
     */
    public UIProgressCallback(UIDispatcher dispatcher) {
        this.UIDispatcher = dispatcher;
    }

    /**
     * 添加一个要在界面线程中执行的{@link Runnable}。
     *
     * @param runnable 待执行的要添加的{@link Runnable}。
     * @return 被添加的{@code UIProgressCallback}。
     */
    public UIProgressCallback<T> addCallback(Runnable runnable) {
        this.callback.add(runnable);
        return this;
    }

    @Override
    public void onProgress(T request, long currentSize, long totalSize) {
        Log.d("UIProgressCallback", "Run");
        // Only the send happens on the reporting thread; the added runnables run later on the
        // dispatcher's thread.
        UIDispatcher.obtainMessage(UIDispatcher.UI_MESSAGE, callback).sendToTarget();
    }
}
