/*
 * Reads and writes photo EXIF attributes through Android's ExifInterface. getExifRotation turns
 * the orientation tag into degrees. The getExif overloads copy a fixed set of tags into an Exif
 * model. saveExif reads that model from a source file and writes its non-null fields onto a target
 * file. saveLatitudeAndLongitude writes GPS coordinates in the degree/minute/second rational form
 * built by toExifRational. The reading methods swallow failures and return 0 or a partly filled
 * Exif, while saveExif lets exceptions from the target file propagate.
 */
package com.bratetec.ui.cropper.tool;

import android.media.ExifInterface;
import android.text.TextUtils;

import com.bratetec.ui.model.Exif;

import java.io.IOException;

/**
 * 照片的EXIF工具类
 * 保存照片属性时有两种模式，一种是粗略记录照片的经纬度，另外一种是精确记录照片的拍摄信息。
 * 
 */
public class ExifUtils {

    /**
     * Only static helpers are offered, so no instance is ever created.
     */
    private ExifUtils() {

    }

    /**
     * 获取照片的旋转角度
     * 
     * @return 返回的是照片拍摄的角度，无法读取或未旋转时返回0
     */
    public static int getExifRotation(String imgPath) {
        try {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            // 获取图片的旋转角度，有些系统把拍照的图片旋转了，有的没有旋转
            String degree = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
            // A missing or empty orientation tag skips the switch and ends at the final return 0.
            if (!TextUtils.isEmpty(degree)) {
                // A non-numeric tag value makes parseInt throw, and the catch below turns that
                // into 0.
                switch (Integer.parseInt(degree)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    // Normal, flipped, transposed and any other codes all report 0, so only the
                    // three pure rotations give a non-zero angle.
                    default:
                        return 0;

                }
            }
        } catch (Exception e) {
            // 解析错误
        }
        return 0;
    }

    /**
     * 保存照片的属性信息
     * 
     * @param sourcePicPath 将要保存照片所在原照片的路径
     * @param targetPicPath 将要保存照片的路径
     * @throws Exception
     */
    public static boolean saveExif(String sourcePicPath, String targetPicPath) throws Exception {
        // getExif does not throw: an unreadable source gives an Exif whose fields were never
        // filled, and the null checks below then skip those tags.
        Exif originalExif = getExif(sourcePicPath);
        // If the target cannot be opened, the IOException goes to the caller before anything is
        // written.
        ExifInterface exif = new ExifInterface(targetPicPath);
        if (originalExif.mDateTime != null) {
            exif.setAttribute(ExifInterface.TAG_DATETIME, originalExif.mDateTime);
        }
        // getExif turns a missing flash tag into the string "-1", so that value is copied rather
        // than skipped; white balance works the same way.
        if (originalExif.mFlash != null) {
            exif.setAttribute(ExifInterface.TAG_FLASH, originalExif.mFlash);
        }
        if (originalExif.mMake != null) {
            exif.setAttribute(ExifInterface.TAG_MAKE, originalExif.mMake);
        }
        if (originalExif.mModel != null) {
            exif.setAttribute(ExifInterface.TAG_MODEL, originalExif.mModel);
        }
        // getExif sets orientation to "1" rather than reading the source's value, so a
        // successfully read source gives the target the normal orientation.
        if (originalExif.mOrientation != null) {
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, originalExif.mOrientation);
        }
        if (originalExif.mWhiteBalance != null) {
            exif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, originalExif.mWhiteBalance);
        }
        if (originalExif.mLatitudeRef != null) {
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, originalExif.mLatitudeRef);
        }
        if (originalExif.mLatitude != null) {
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, originalExif.mLatitude);
        }
        if (originalExif.mLongitudeRef != null) {
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, originalExif.mLongitudeRef);
        }
        if (originalExif.mLongitude != null) {
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, originalExif.mLongitude);
        }

        // Nothing reaches the file until this call, and its IOException propagates, so true means
        // the write finished.
        exif.saveAttributes();
        return true;
    }

    /**
     * 保存照片的经纬度
     * 
     * @param targetPicPath 将要保存照片的路径
     * @param latitude 纬度
     * @param longitude 经度
     * @return 保存成功时就返回真
     */
    public static boolean saveLatitudeAndLongitude(String targetPicPath, double latitude,
            double longitude) {
        boolean result = false;
        ExifInterface exif = null;
        try {
            // If the target cannot be opened, the method returns false and touches nothing.
            exif = new ExifInterface(targetPicPath);
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        }
        // Only the magnitude goes into the rational; the sign is carried by the reference letter
        // on the next line, with 0 counted as N (and as E for longitude).
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toExifRational(latitude));
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitude >= 0 ? "N" : "S");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toExifRational(longitude));
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitude >= 0 ? "E" : "W");
        try {
            exif.saveAttributes();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String toExifRational(double value) {
        // Works in thousandths of an arc second (3,600,000 per degree), rounded to the nearest.
        // For 12.5 the total is 45,000,000, giving 12 degrees, 1,800,000 / 60000 = 30 minutes and
        // 0 seconds, so "12/1,30/1,0/1000". For 1.0001 the total is 3,600,360, giving
        // "1/1,0/1,360/1000", which is 0.36 seconds.
        long total = Math.round(Math.abs(value) * 3600000d);
        long degrees = total / 3600000;
        long minutes = (total % 3600000) / 60000;
        // The remainder below one minute is the seconds value, still in thousandths, which is why
        // its denominator is 1000.
        long seconds = total % 60000;
        return degrees + "/1," + minutes + "/1," + seconds + "/1000";
    }

    // ========================================================
    // 获取照片的非全属性信息
    // ========================================================

    public static Exif getExif(String imgPath) {
        // If reading fails partway, the fields set before the failure keep their values and the
        // rest stay as a new Exif leaves them.
        Exif mExif = new Exif();
        try {
            ExifInterface exif = new ExifInterface(imgPath);

            mExif.mDateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            // Absent integer tags fall back to -1 and are stored as the text "-1", never as null.
            mExif.mFlash = String.valueOf(exif.getAttributeInt(ExifInterface.TAG_FLASH, -1));
            mExif.mMake = exif.getAttribute(ExifInterface.TAG_MAKE);
            mExif.mModel = exif.getAttribute(ExifInterface.TAG_MODEL);
            mExif.mOrientation = String.valueOf(1);
            mExif.mWhiteBalance = String.valueOf(exif.getAttributeInt(ExifInterface.TAG_WHITE_BALANCE, -1));
            mExif.mLatitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            mExif.mLatitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            mExif.mLongitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            mExif.mLongitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mExif;
    }

    /**
     * Maps the same tags as the path overload, but uses an already open ExifInterface, so only the
     * attribute reads can fail.
     */
    public static Exif getExif(ExifInterface exif) {
        Exif mExif = new Exif();
        try {
            mExif.mDateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            mExif.mFlash = String.valueOf(exif.getAttributeInt(ExifInterface.TAG_FLASH, -1));
            mExif.mMake = exif.getAttribute(ExifInterface.TAG_MAKE);
            mExif.mModel = exif.getAttribute(ExifInterface.TAG_MODEL);
            mExif.mOrientation = String.valueOf(1);
            mExif.mWhiteBalance = String.valueOf(exif.getAttributeInt(ExifInterface.TAG_WHITE_BALANCE, -1));
            mExif.mLatitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            mExif.mLatitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            mExif.mLongitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            mExif.mLongitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mExif;
    }
}
