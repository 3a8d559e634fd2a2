package com.drasato.ucan.uteacher.event;

/**
 * Posted when the image viewer deletes the photo at position.
 */
public class ViewPagerDeletePhotoEvent {
    private final int position;

    public ViewPagerDeletePhotoEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
