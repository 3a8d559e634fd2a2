/*
 * Callback that receives a wheel's previous and new value after it changes.
 */
package com.bratetec.ui.widget.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
