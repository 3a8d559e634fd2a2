/*
 * Declares two callbacks, one for a touch going down and one for it lifting.
 */
package com.bratetec.ui.cropper.tool;

public interface CropperViewTouchEvent {
    void onTouchEventDown();

    void onTouchEventUp();
}
