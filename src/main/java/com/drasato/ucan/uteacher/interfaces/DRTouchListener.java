/*
 * Callback that receives a raw MotionEvent and returns a boolean result.
 */
package com.drasato.ucan.uteacher.interfaces;

import android.view.MotionEvent;

public interface DRTouchListener {
    boolean onTouch(MotionEvent event);
}
