package com.bratetec.ui.cropper.tool;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * An image picked for upload: its local file (path or Uri), its OSS object id and its upload state
 * and progress. The Uri and bitmap are not serialised.
 */
public class ImageInfo {

    public enum ImageState {
        Pending, Uploading, Uploaded
    }

    private ImageState state = ImageState.Pending;
    private int progress;
    private String path;
    private String id;
    private int width;
    private int height;
    private transient Uri uri;
    private transient Bitmap bitmap;

    public ImageInfo() {
    }

    public ImageInfo(Uri uri) {
        this.uri = uri;
    }

    public ImageState getState() {
        return state;
    }

    public void setState(ImageState state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Uploaded and known to the server by its id.
     */
    public boolean isFull() {
        return state == ImageState.Uploaded && id != null && id.length() > 0;
    }

    /**
     * Drops the decoded bitmap once it is no longer needed.
     */
    public void release() {
        bitmap = null;
    }
}
