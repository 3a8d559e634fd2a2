/*
 * Saves a bitmap as a JPEG on a background task, registers it in the MediaStore image collection,
 * and reports the saved path with a toast. doInBackground writes the bitmap at quality 100 to a
 * file from FileUtil.generateAppImageFile, then inserts a row naming that file. The path is
 * returned only when both steps succeed, and null otherwise. onPostExecute uses that result to
 * decide whether to toast.
 */
package com.bratetec.worker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.primary.Log;
import com.bratetec.tools.FileUtil;
import com.bratetec.tools.Toaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageTask extends BaseAsyncTask<Void, Void, String> {
    private Bitmap mBitmap;
    private ContentResolver mResolver;

    public SaveImageTask(Bitmap bitmap, ContentResolver resolver) {
        mBitmap = bitmap;
        mResolver = resolver;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return saveOutput(mBitmap);
    }

    private String saveOutput(Bitmap bitmap) {
        String url = null;
        File uriFile = FileUtil.generateAppImageFile();
        // A null file or bitmap skips all work and yields null.
        if (uriFile != null && bitmap != null) {
            FileOutputStream outputStream = null;
            try {
                uriFile.createNewFile();
                outputStream = new FileOutputStream(uriFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                // Closed here so the JPEG is complete on disk before MediaStore is told about it;
                // the second close in finally does nothing on an already-closed FileOutputStream.
                outputStream.close();

                String mimeType = "image/jpg";
                String displayName = uriFile.getName();
                // Drops the last four characters; for example, IMG_1.jpg gives the title IMG_1. A
                // name shorter than four characters throws, the outer catch handles it, and the
                // result is null.
                String title = TextUtils.substring(displayName, 0, displayName.length() - 4);

                // Insert into MediaStore.
                ContentValues values = new ContentValues(5);
                values.put(MediaStore.Images.ImageColumns.TITLE, title);
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
                values.put(MediaStore.Images.ImageColumns.DATA, uriFile.getPath());

                try {
                    // A failed insert is logged and leaves url null, even though the file remains
                    // on disk.
                    mResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    url = uriFile.getPath();
                } catch (Exception e) {
                    Log.e(SaveImageTask.class.getSimpleName(), "Unable to insert image into media store");
                }
            } catch (Throwable e) {
                // Any failure while creating or writing the file also ends with a null result.
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return url;
    }

    @Override
    protected void onPostExecute(String result) {
        // Shown only when the image was saved.
        if (result != null) {
            // The saved file path is inserted into the save_success string.
            Toaster.toastLong(AppContext.getString(R.string.save_success, result));
        }
    }
}
