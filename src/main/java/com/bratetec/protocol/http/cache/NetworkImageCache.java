package com.bratetec.protocol.http.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of downloaded bitmaps by URL, up to an eighth of the heap.
 */
public class NetworkImageCache {
    private static NetworkImageCache sInstance;

    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized NetworkImageCache getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkImageCache();
        }
        return sInstance;
    }

    public Bitmap getBitmap(String url) {
        return url == null ? null : mCache.get(url);
    }

    public void putBitmap(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            mCache.put(url, bitmap);
        }
    }

    /**
     * The bitmap of the first key already in memory, or null.
     */
    public Bitmap preLoadBitmapFromMemory(String[] keys) {
        for (String key : keys) {
            Bitmap bitmap = getBitmap(key);
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }
}
