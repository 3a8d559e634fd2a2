/*
 * Round avatar built on the preloading network image view: init installs a white oval as the
 * placeholder drawable, and every bitmap that reaches setImageBitmap or the crossfade is wrapped
 * in a CircleDrawable sized from the layout params or from setSize. The crossfade is always
 * enabled here, since isPlayGradientAnimation ignores the parent's flag, and neither setUrl
 * override touches that flag. Both setUrl overloads install a progress listener, pass any bitmap
 * already at hand to the load listener, and then hand the URL to the one-argument setUrl.
 */
package com.bratetec.ui.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.protocol.http.cache.NetworkImageCache;
import com.bratetec.ui.widget.shape.CircleDrawable;

public class CircleImageView extends NetworkPreLoadImageView {

    private int mWidth;

    private int mHeight;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CircleImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // 设置渐变背景图
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(R.color.white));
        drawable.setShape(GradientDrawable.OVAL);
        setOriginalDrawable(drawable);
    }

    @Override
    public boolean isPlayGradientAnimation() {
        return true;
    }

    /**
     * 设置头像显示大小正方形大小
     *
     * @param size
     */
    public void setSize(int size) {
        mWidth = size;
        mHeight = size;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, leaving the current drawable in place.
        if (bitmap != null) {
            super.setImageDrawable(getCircleDrawable(bitmap));
        }
    }

    @Override
    protected Drawable getGradientAnimationDrawable(Bitmap bitmap) {
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                mOriginalDrawable,
                getCircleDrawable(bitmap)
        });
        // Starts the 200 ms fade from the oval placeholder to the circular bitmap before the
        // drawable is returned.
        td.startTransition(200);
        return td;
    }

    private CircleDrawable getCircleDrawable(Bitmap bitmap) {
        // Layout params, when present, override setSize on every call, so a MATCH_PARENT or
        // WRAP_CONTENT size reaches CircleDrawable as its negative constant.
        if(getLayoutParams() != null){
            // 若设置了LayoutParams，则使用它的宽高
            mWidth = getLayoutParams().width;
            mHeight = getLayoutParams().height;
        }
        return new CircleDrawable(bitmap, mWidth, mHeight);
    }


    @Override
    public void setUrl(String url, Bitmap defaultBitmap, OnProgressListener progressListener) {
        // 设置进度监听
        setProgressListener(progressListener);
        if (defaultBitmap != null && mOnLoadListener != null) {
            mOnLoadListener.onLoad(defaultBitmap, url);
        }
        setUrl(url);
    }

    /**
     * 依赖的IOCP
     *
     * @param url
     * @param iocps
     */
    @Override
    public void setUrl(String url, String[] iocps) {
        if (iocps != null) {
            // Looked up once, when setUrl is called; every later progress callback reuses this
            // captured bitmap.
            final Bitmap bitmap = NetworkImageCache.getInstance().preLoadBitmapFromMemory(iocps);
            // 设置进度监听
            setProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(int order) {
                    // 查看IOCP是否缓存了图片，如果有则先显示缓存图
                    if (bitmap != null) {
                        setImageBitmap(bitmap);
                    } else {
                        // 无缓存时显示原始图
                        setImageDrawable(getOriginalDrawable());
                    }
                }
            });
            if (bitmap != null && mOnLoadListener != null) {
                mOnLoadListener.onLoad(bitmap, url);
            }
        } else {
            // 如果都没有，则显示透明图
            setProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(int order) {
                    // Unlike the parent, which falls back to the original drawable when no IOCP
                    // list is given.
                    setImageDrawable(new BitmapDrawable(AppContext.getResources()));
                }
            });
        }
        setUrl(url);
    }

    /**
     * 获取位图
     * @return
     */
    public Bitmap getImageBitmap(){
        // Reads the shared cache by the current URL rather than the drawable on screen.
        return NetworkImageCache.getInstance().getBitmap(getUrl());
    }
}
