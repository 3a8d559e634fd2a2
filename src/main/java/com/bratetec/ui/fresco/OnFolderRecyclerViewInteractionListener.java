/*
 * Declares one callback that receives the folder item a user interacted with.
 */
package com.bratetec.ui.fresco;

import com.bratetec.ui.fresco.models.FolderItem;

public interface OnFolderRecyclerViewInteractionListener {
    void onFolderItemInteraction(FolderItem item);
}
