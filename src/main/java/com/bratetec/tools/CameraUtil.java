package com.bratetec.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.bratetec.ui.model.CourseImage;

import java.io.File;
import java.util.List;

/**
 * Takes a photo with the camera app. The static fields keep the image step's state while the
 * camera is open, in case the screen is made anew meanwhile.
 */
public class CameraUtil {

    /**
     * The request code of the camera; the result comes back to onActivityResult with it.
     */
    public static final int REQUEST_TAKE_PHOTO = 103;

    public static List<CourseImage> sCourseImages;
    public static String sCourseRemark;
    public static String sImagePath;
    public static int sImageType;

    /**
     * Opens the camera to write a photo into a new image file of the app and returns that file;
     * null when there is no camera app.
     */
    public static File takePhoto(Activity activity) {
        File file = FileUtil.generateAppImageFile();
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            return file;
        } catch (ActivityNotFoundException e) {
            return null;
        }
    }
}
