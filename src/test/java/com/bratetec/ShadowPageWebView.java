package com.bratetec;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Host part: Robolectric has no web engine, so a WebView draws no page. Its picture of the page is a blank sheet of
 * the view's width and twice its height, as a page longer than the screen would be.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    @Implementation
    protected Picture capturePicture() {
        WebView view = (WebView) realView;
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1) * 2);
        canvas.drawColor(Color.WHITE);
        picture.endRecording();
        return picture;
    }
}
