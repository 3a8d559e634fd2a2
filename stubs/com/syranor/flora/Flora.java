// Stand-in for the Flora image compressor: Flora.with() builds one request; compress() decodes the
// loaded image on a worker thread, halving its size while the longer side stays at least
// MAX_SIDE (1280) pixels, in the chosen bitmap config, writes it as a JPEG (quality 80) to a new
// file in the disk directory and hands that file's path, or null on failure, to the callback on
// the main thread.
package com.syranor.flora;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.syranor.flora.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Flora {
    private static final int MAX_SIDE = 1280;

    private File mDirectory;
    private Bitmap.Config mConfig = Bitmap.Config.ARGB_8888;
    private String mSource;

    public static Flora with() {
        return new Flora();
    }

    public Flora diskDirectory(File directory) {
        mDirectory = directory;
        return this;
    }

    public Flora bitmapConfig(Bitmap.Config config) {
        mConfig = config;
        return this;
    }

    public Flora load(String path) {
        mSource = path;
        return this;
    }

    public void compress(final Callback<String> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = compressNow();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(result);
                    }
                });
            }
        }).start();
    }

    private String compressNow() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mSource, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = mConfig;
        Bitmap bitmap = BitmapFactory.decodeFile(mSource, options);
        if (bitmap == null) {
            return null;
        }
        try {
            mDirectory.mkdirs();
            File out = File.createTempFile("flora_", ".jpg", mDirectory);
            FileOutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            } finally {
                stream.close();
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
