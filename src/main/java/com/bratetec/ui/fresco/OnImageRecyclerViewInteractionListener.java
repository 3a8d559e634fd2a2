/*
 * Declares one callback that receives the image item a user interacted with.
 */
package com.bratetec.ui.fresco;

import com.bratetec.ui.fresco.models.ImageItem;

public interface OnImageRecyclerViewInteractionListener {
    void onImageItemInteraction(ImageItem item);
}
