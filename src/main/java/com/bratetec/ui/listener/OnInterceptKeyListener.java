/*
 * Lets a handler decide whether to consume key events and the back key.
 */
package com.bratetec.ui.listener;

import android.view.KeyEvent;

public interface OnInterceptKeyListener {
    //是否拦截键盘事件
    public boolean isInterceptKeyEvent(KeyEvent event);
    //是否拦截返回键
    public boolean isInterceptBackEvent();
}
