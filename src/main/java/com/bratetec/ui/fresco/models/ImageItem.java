package com.bratetec.ui.fresco.models;

/**
 * An image in the gallery, by its file path.
 */
public class ImageItem {

    public final String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
