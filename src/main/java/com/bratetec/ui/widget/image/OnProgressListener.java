package com.bratetec.ui.widget.image;

/**
 * Told when a NetworkImageView starts loading a url, so it can show a placeholder meanwhile.
 */
public interface OnProgressListener {
    void onProgress(int order);
}
