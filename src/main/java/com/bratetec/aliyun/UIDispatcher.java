/*
 * Runs Runnable objects on the thread of the Looper it is built with. A message whose what equals
 * UI_MESSAGE carries a Runnable in obj, which handleMessage casts and runs; any other code is only
 * logged as a warning.
 */
package com.bratetec.aliyun;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * 作为一种{@link android.os.Handler}，用于构造界面线程与后台线程的通讯。
 */

public class UIDispatcher extends Handler {
    /**
     * 表示从后台线程至界面线程的消息。
     */
    public static final int UI_MESSAGE = 1;

    /**
     * 使用给定的{@link android.os.Looper}来实例化一个{@link Handler}。
     *
     * @param looper 处理运行的{@link android.os.Looper}。
     */
    public UIDispatcher(Looper looper) {
        // Messages are handled on this looper's thread, so the main looper makes the runnables run
        // on the UI thread.
        super(looper);
    }

    /**
     * 接收后台线程的消息。
     *
     * @param message 从后台线程传送的消息。
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case UI_MESSAGE:
                Log.d("Recive", "UIMessage");
                // A sender that puts anything other than a Runnable in obj makes this cast throw
                // ClassCastException.
                Runnable runnable = (Runnable) message.obj;
                runnable.run();
                break;
            default:
                Log.w("ReciveMessage", String.valueOf(message.what));
        }
    }
}
