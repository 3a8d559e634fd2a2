/*
 * Callback pair that marks when a wheel's scrolling starts and when it finishes.
 */
package com.bratetec.ui.widget.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
