/*
 * Starts a photo capture or an image pick through a TakePhoto instance supplied by the caller,
 * after setting its compression and pick options. The two shortcut methods pass a fixed set of
 * arguments to getPicByParams. That method makes a timestamped temp file URI, calls configCompress
 * and then configTakePhotoOption, and branches on type, number limit, file flag and crop flag to
 * exactly one TakePhoto pick call. Crop settings are built by getCropOptions only inside the
 * branches that crop.
 */
package com.drasato.ucan.uteacher.common.utils.takephoto;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TakePhotoOptions;

public class CustomHelper {
    private Context mContext;

    public CustomHelper(Context mContext) {
        this.mContext = mContext;
        init();
    }

    private void init() {
    }

    /**
     * Camera capture with cropping on and compression off; because compressYes is false, the 100 *
     * 1024 size and the 800 accuracy values never reach a compress config. The crop is 800 by 800
     * with showCropFrame false, so it sets a fixed output size rather than an aspect ratio.
     */
    public void getPicByTake(TakePhoto takePhoto){
        getPicByParams(0, 1, true, false, true, false,
                false, 100 * 1024, 800, 800, true, true, true,
                800, 800, false, false, takePhoto);
    }

    /**
     * Gallery pick with no crop and no compression. A numberLImit above 1, e.g. 9, goes to
     * onPickMultiple(9), while 1 or less, e.g. 0, falls through to a single gallery pick because
     * fileYes is false.
     */
    public void getPicBySelect(int numberLImit, TakePhoto takePhoto){
        getPicByParams(1, numberLImit, false, false,true, false,
                false, 100 * 1024, 800, 800, true, true, true,
                800, 800, false, false, takePhoto);
    }

    /**
     * 获取，裁剪，压缩 图片  相关的  参数  设置   一次全部列出，方便调用
     * @param
     * type == 0 为拍照
     * type == 1 为相册选择
     *
     * numberLimit 为相册选择  图片的张数    > 1 则进行    多张图片选择
     *                                     <= 1 则进行    单张图片选择(可选择相册跳转或者文件跳转)
     *                 fileYes == false  则进行相册跳转
     *                 fileYes == true   则进行文件跳转
     * isCrop      是否裁剪   true为裁剪，false不裁剪
     * isPickWithOwn      是否使用自己相册   true 使用，false不使用
     * isCorrectYes      是否纠正拍照角度   true为纠正，false不纠正
     * compressYes      是否压缩图片   true为压缩，false不压缩
     * maxSize          压缩最大值
     * accuracyX       水平精度
     * accuracyY      竖直精度
     *
     * showProgressBar     是否显示进度条，控制权不在自己手里部分
     * enableRawFile       压缩后，原图是否产生文件，控制权不在自己手里部分
     * compressWithOwn     true 则使用TakePhoto自带压缩，false 则调用鲁班压缩
     * mCropHeight       裁剪时  的 高
     * mCropWidth        裁剪时  的 宽
     * isWithWonCrop      是否使用TakePhoto自带的裁剪工具
     * showCropFrame      true 按宽高比例裁剪，false 按输出宽高裁剪
     */
    public void getPicByParams(int type, int numberLimit,
                               boolean isCrop, boolean fileYes,
                               boolean isPickWithOwn, boolean isCorrectYes,
                               boolean compressYes, int maxSize,
                               int accuracyX, int accuracyY,
                               boolean showProgressBar,
                               boolean enableRawFile,
                               boolean compressWithOwn,
                               int mCropHeight, int mCropWidth,
                               boolean isWithWonCrop, boolean showCropFrame,
                               TakePhoto takePhoto) {

        // A new name from the current time in milliseconds is made on every call and its folder is
        // created if absent, even on paths that never use imageUri, such as multiple picks and
        // uncropped gallery or document picks.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);

        //自由配置选项
        configCompress(takePhoto, compressYes, maxSize, accuracyX, accuracyY, showProgressBar, enableRawFile, compressWithOwn);
        // Both option setups run before the switch, so the TakePhoto instance already carries them
        // when the pick call is made.
        configTakePhotoOption(takePhoto, isPickWithOwn, isCorrectYes);

        // A type other than 0 or 1 matches no case, so the options are applied but no pick call is
        // made.
        switch (type) {
            case 0: //拍照选择
                if (isCrop) {
                    takePhoto.onPickFromCaptureWithCrop(imageUri,
                            getCropOptions(isCrop, mCropHeight, mCropWidth, isWithWonCrop, showCropFrame));
                } else {
                    takePhoto.onPickFromCapture(imageUri);
                }
                break;
            case 1: //相册选择
                // The multiple-pick test comes first and returns early, so fileYes is ignored
                // whenever numberLimit is above 1; type 0 ignores both numberLimit and fileYes.
                if (numberLimit > 1) {    //多张图片选择
                    if (isCrop) {
                        takePhoto.onPickMultipleWithCrop(numberLimit,
                                getCropOptions(isCrop, mCropHeight, mCropWidth, isWithWonCrop, showCropFrame));
                    } else {
                        takePhoto.onPickMultiple(numberLimit);
                    }
                    return;
                }

                // For a single pick, the temp URI is handed to TakePhoto only when cropping; the
                // uncropped document and gallery calls take no URI.
                if (fileYes) {//单张，文件跳转
                    if (isCrop) {
                        takePhoto.onPickFromDocumentsWithCrop(imageUri,
                                getCropOptions(isCrop, mCropHeight, mCropWidth, isWithWonCrop, showCropFrame));
                    } else {
                        takePhoto.onPickFromDocuments();
                    }
                } else { //单张，相册跳转
                    if (isCrop) {
                        takePhoto.onPickFromGalleryWithCrop(imageUri,
                                getCropOptions(isCrop, mCropHeight, mCropWidth, isWithWonCrop, showCropFrame));
                    } else {
                        takePhoto.onPickFromGallery();
                    }
                }
                break;
        }
    }

    /**
     * 设置使用自己相册，是否纠正图片
     *
     * @param takePhoto     要配置的TakePhoto
     * @param isPickWithOwn 是否使用自己相册
     * @param isCorrectYes  是否纠正拍照角度
     */
    private void configTakePhotoOption(TakePhoto takePhoto, boolean isPickWithOwn, boolean isCorrectYes) {
        // A fresh builder is made on each call, and a false flag just leaves its setter uncalled,
        // so the builder's own default stands for that option.
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        if (isPickWithOwn) {
            //使用自定义的时候会基于TakePhoto 自定义选择实现
            builder.setWithOwnGallery(true);
        }

        if (isCorrectYes) {
            //纠正拍照角度
            builder.setCorrectImage(true);
        }
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 控制是否允许压缩，如果可以压缩，配置各个压缩参数  --  基本一次性配置，多次调用即可
     *
     * @param takePhoto        要配置的TakePhoto
     * @param compressYes      是否允许压缩
     * @param maxSize          压缩后最大大小
     * @param accuracyX        压缩后宽
     * @param accuracyY        压缩后高
     * @param showProgressBar  是否显示压缩进度条
     * @param enableRawFile    压缩图片后是否保留 原图
     * @param compressWithOwn  true --- TakePhoto自带压缩    false --- 鲁班压缩
     */
    private void configCompress(TakePhoto takePhoto,
                                boolean compressYes, int maxSize, int accuracyX, int accuracyY,
                                boolean showProgressBar, boolean enableRawFile, boolean compressWithOwn) {

        // With compression off, a null config and false are passed, and the size, accuracy,
        // progress and raw-file arguments are all ignored.
        if (!compressYes) {
            takePhoto.onEnableCompress(null, false);
            return;
        }

        CompressConfig config;
        if (compressWithOwn) { //使用其他压缩工具
            // This branch takes a single pixel bound, the larger of the two accuracies: 1200 and
            // 800 give 1200, and 800 and 800 give 800.
            config = new CompressConfig.Builder()
                    .setMaxSize(maxSize)
                    .setMaxPixel(accuracyX >= accuracyY ? accuracyX : accuracyY)
                    .enableReserveRaw(enableRawFile)
                    .create();
        } else {//使用鲁班压缩工具
            // The Luban path keeps separate bounds, with accuracyX as the width and accuracyY as
            // the height.
            LubanOptions option = new LubanOptions.Builder()
                    .setMaxHeight(accuracyY)
                    .setMaxWidth(accuracyX)
                    .setMaxSize(maxSize)
                    .create();
            config = CompressConfig.ofLuban(option);
            // enableRawFile is set in both branches, so the raw-file setting applies whichever
            // compressor is chosen.
            config.enableReserveRaw(enableRawFile);
        }
        takePhoto.onEnableCompress(config, showProgressBar);
    }

    /**
     * 获取裁剪信息  -- 基本一次性配置
     *
     * @param isCrop       是否裁剪
     * @param mCropHeight  裁剪高
     * @param mCropWidth   裁剪宽
     * @param isWithWonCrop    是否使用TakePhoto 自带的裁剪工具
     * @param showCropFrame    true 按宽高比例裁剪，false 按输出宽高裁剪
     * @return 裁剪配置，不裁剪时为null
     */
    private CropOptions getCropOptions(boolean isCrop, int mCropHeight, int mCropWidth, boolean isWithWonCrop, boolean showCropFrame) {
        // Every caller in getPicByParams invokes this only inside an isCrop branch, so the null
        // return is not reached from there.
        if (!isCrop)    return null;

        CropOptions.Builder builder = new CropOptions.Builder();
        // With the frame flag on, width and height set a ratio, so 800 by 800 gives 1:1 and 1600
        // by 900 gives 16:9; with it off, they set the exact output pixels.
        if (showCropFrame) {
            builder.setAspectX(mCropWidth).setAspectY(mCropHeight);
        } else {
            builder.setOutputX(mCropWidth).setOutputY(mCropHeight);
        }
        builder.setWithOwnCrop(isWithWonCrop);
        return builder.create();
    }
}
