package com.bratetec.tools;

import android.content.Context;

import com.bratetec.primary.AppContext;
import com.drasato.ucan.uteacher.common.utils.HardwareUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's own folder on the external storage (the internal one when there is none) and its
 * image files.
 */
public class FileUtil {

    /**
     * The app folder, ending in "/": append a file name.
     */
    public static String getAppFolderPath() {
        Context context = AppContext.getContext();
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath() + "/";
    }

    /**
     * The folder for the app's images, made when missing.
     */
    public static File generateAppImageDir() {
        File dir = new File(getAppFolderPath() + "images");
        dir.mkdirs();
        return dir;
    }

    /**
     * A new file name in the image folder, e.g. IMG_20240305_142501_123.jpg; the file is not made.
     */
    public static File generateAppImageFile() {
        String name = new SimpleDateFormat("'IMG_'yyyyMMdd_HHmmss_SSS'.jpg'", Locale.US).format(new Date());
        return new File(generateAppImageDir(), name);
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isSdcardValid() {
        return HardwareUtils.isSdcardValid();
    }
}
