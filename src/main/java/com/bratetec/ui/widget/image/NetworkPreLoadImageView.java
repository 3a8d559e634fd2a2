/*
 * Extends the network image view with a preview step: each setUrl overload resets the fade flag,
 * installs a progress listener and, when a bitmap is already available, clears the flag and passes
 * that bitmap to the load listener. Each then delegates to the one-argument setUrl. The flag is
 * read back through isPlayGradientAnimation.
 */
package com.bratetec.ui.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.bratetec.protocol.http.cache.NetworkImageCache;

public class NetworkPreLoadImageView extends NetworkImageView {

    /**
     * Cleared by either setUrl overload when it has a bitmap to show first, and set back to true at
     * the start of each.
     */
    private boolean mPlayGradientAnimation = true;

    public NetworkPreLoadImageView(Context context) {
        super(context);
    }

    public NetworkPreLoadImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NetworkPreLoadImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public boolean isPlayGradientAnimation() {
        return mPlayGradientAnimation;
    }

    /**
     * 依赖的IOCP
     *
     * @param url
     * @param iocps
     */
    public void setUrl(String url, String[] iocps) {
        // Reset first so a flag cleared by an earlier call does not carry over to this URL.
        mPlayGradientAnimation = true;
        if (iocps != null) {
            // The in-memory lookup happens now; the listener below captures its result, and a null
            // result means the placeholder is shown on progress.
            final Bitmap bitmap = NetworkImageCache.getInstance().preLoadBitmapFromMemory(iocps);
            // 设置进度监听
            setProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(int order) {
                    // 查看IOCP是否缓存了图片，如果有则先显示缓存图
                    if (bitmap != null) {
                        setImageBitmap(bitmap);
                    } else {
                        setImageDrawable(mOriginalDrawable);
                    }
                }
            });
            if (bitmap != null) {
                // 加载渐变动画关闭
                mPlayGradientAnimation = false;
                if (mOnLoadListener != null) {
                    mOnLoadListener.onLoad(bitmap, url);
                }
            }
        } else {
            // 如果都没有，则显示原始图
            setProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(int order) {
                    setImageDrawable(mOriginalDrawable);
                }
            });
        }
        setUrl(url);
    }

    /**
     * 参数
     *
     * @param url              表示图片路径
     * @param defaultBitmap    缺省图
     * @param progressListener 进度监听
     */
    public void setUrl(String url, Bitmap defaultBitmap, OnProgressListener progressListener) {
        mPlayGradientAnimation = true;
        // 设置进度监听
        setProgressListener(progressListener);
        // Only a non-null default bitmap disables the fade; the bitmap itself is not displayed
        // here, just handed to the load listener.
        if (defaultBitmap != null) {
            // 加载渐变动画关闭
            mPlayGradientAnimation = false;
            if (mOnLoadListener != null) {
                mOnLoadListener.onLoad(defaultBitmap, url);
            }
        }
        // Delegates last so the flag and listener are already in place when setUrl(url) runs.
        setUrl(url);
    }
}
