/*
 * Shows the image at a url, looked up first in NetworkImageCache and otherwise fetched as a bitmap
 * through GlideImageUtil, then cached on arrival. setUrl is the entry point: it records the url
 * and reports progress 0. It then shows a cached bitmap at once, starts a load, or falls back to
 * the original drawable for an empty url. show is the one place that stores the bitmap, tells the
 * load listener and puts the image on screen, with a 200 ms fade from the original drawable unless
 * a subclass turns it off.
 */
package com.bratetec.ui.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bratetec.protocol.http.cache.NetworkImageCache;
import com.drasato.ucan.uteacher.common.utils.glide.GlideImageUtil;
import com.drasato.ucan.uteacher.common.utils.glide.YCallBack;

/**
 * ImageView that shows the bitmap of a url: from NetworkImageCache when it is there, else loaded
 * with Glide and then cached. The loaded bitmap fades in over the original drawable unless
 * isPlayGradientAnimation() says no.
 */
public class NetworkImageView extends ImageView {

    protected Drawable mOriginalDrawable;

    protected OnLoadListener mOnLoadListener;

    private OnProgressListener mProgressListener;

    private String mUrl;

    private Bitmap mBitmap;

    public NetworkImageView(Context context) {
        super(context);
        init();
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        // Called from every constructor, so the fade and the empty-url case have a drawable to
        // start from until setOriginalDrawable replaces it.
        mOriginalDrawable = new ColorDrawable(Color.TRANSPARENT);
    }

    public void setOriginalDrawable(Drawable drawable) {
        mOriginalDrawable = drawable;
    }

    public Drawable getOriginalDrawable() {
        return mOriginalDrawable;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setProgressListener(OnProgressListener listener) {
        mProgressListener = listener;
    }

    public boolean isPlayGradientAnimation() {
        return true;
    }

    protected Drawable getGradientAnimationDrawable(Bitmap bitmap) {
        // The original drawable is layer 0 and the bitmap is layer 1, so the transition fades from
        // the placeholder to the image.
        TransitionDrawable drawable = new TransitionDrawable(new Drawable[]{
                mOriginalDrawable, new BitmapDrawable(getResources(), bitmap)});
        drawable.startTransition(200);
        return drawable;
    }

    public void setUrl(final String url) {
        mUrl = url;
        if (mProgressListener != null) {
            mProgressListener.onProgress(0);
        }
        Bitmap cached = NetworkImageCache.getInstance().getBitmap(url);
        if (cached != null) {
            show(url, cached);
        } else if (!TextUtils.isEmpty(url)) {
            GlideImageUtil.glideToBitmap(getContext(), url, new YCallBack<Bitmap>() {
                @Override
                public void callBack(Bitmap bitmap) {
                    // The bitmap is cached even when the view has moved on to another url, so a
                    // later request for that url is served from the cache.
                    NetworkImageCache.getInstance().putBitmap(url, bitmap);
                    // A later setUrl on a recycled row wins.
                    if (url.equals(mUrl)) {
                        show(url, bitmap);
                    }
                }
            });
        } else {
            // Clearing mBitmap keeps getBitmap from returning the image of an earlier url.
            mBitmap = null;
            setImageDrawable(mOriginalDrawable);
        }
    }

    private void show(String url, Bitmap bitmap) {
        mBitmap = bitmap;
        if (mOnLoadListener != null) {
            // The listener hears of the bitmap before it is drawn, also for cache hits, which
            // reach this method synchronously inside setUrl.
            mOnLoadListener.onLoad(bitmap, url);
        }
        if (isPlayGradientAnimation()) {
            setImageDrawable(getGradientAnimationDrawable(bitmap));
        } else {
            setImageBitmap(bitmap);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Leaves mUrl untouched, so a load still pending for that url can replace this bitmap when it
     * arrives.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public interface OnLoadListener {
        void onLoad(Bitmap bitmap, String url);
    }
}
