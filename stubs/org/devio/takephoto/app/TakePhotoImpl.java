// Stand-in for the TakePhoto library's TakePhotoImpl. Pictures are picked through system Intents
// started from the activity or support fragment given (so the result comes back to its
// onActivityResult, which must pass it on here):
// - capture: ACTION_IMAGE_CAPTURE writing into the given file Uri, handed to the camera as a
//   content Uri of the manifest's FileProvider "com.bratetec.fileprovider";
// - gallery: ACTION_PICK on the media store's images; documents: ACTION_GET_CONTENT "image/*";
//   multiple: ACTION_GET_CONTENT with EXTRA_ALLOW_MULTIPLE, keeping at most the limit.
// Picked content is copied into the given Uri's file (single picks with crop) or into new files
// in the cache directory. With CropOptions each file is cropped in place (see CropOptions); with a
// CompressConfig a compressed copy is written and becomes the TImage's compress path. The result
// goes to TakeResultListener.takeSuccess with the file paths, a cancelled pick to takeCancel and a
// failure to takeFail. The pending output Uri, crop and limit survive onSaveInstanceState.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Crop, compression and multiple picks all run inside this class, on the thread that delivers
 * onActivityResult; in the library, cropping opens a crop activity, multiple picks use its own
 * album screen and compression runs in the background.
 */
public class TakePhotoImpl implements TakePhoto {
    /**
     * The authority is fixed in this stub; the library builds it from the app's package name
     * followed by ".fileprovider".
     */
    private static final String AUTHORITY = "com.bratetec.fileprovider";
    private static final int REQUEST_CAPTURE = 0x7101;
    private static final int REQUEST_PICK = 0x7102;

    private final TContextWrap mContextWrap;
    private final TakeResultListener mListener;
    private Uri mOutUri;
    private CropOptions mCropOptions;
    private int mLimit;
    private CompressConfig mCompressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mContextWrap = TContextWrap.of(activity);
        mListener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        mContextWrap = TContextWrap.of(fragment);
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mOutUri = savedInstanceState.getParcelable("takephoto_out_uri");
            mCropOptions = (CropOptions) savedInstanceState.getSerializable("takephoto_crop");
            mLimit = savedInstanceState.getInt("takephoto_limit");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto_out_uri", mOutUri);
        outState.putSerializable("takephoto_crop", mCropOptions);
        outState.putInt("takephoto_limit", mLimit);
    }

    /**
     * The options are ignored in this stub; in the library they choose, for example, its own
     * gallery and rotation correction.
     */
    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    /**
     * showCompressDialog is ignored here; the library can show a progress dialog while it
     * compresses.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        mCompressConfig = config;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        onPickFromCaptureWithCrop(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        Uri cameraUri = FileProvider.getUriForFile(mContextWrap.getActivity(), AUTHORITY, new File(outPutUri.getPath()));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE, outPutUri, options, 1);
    }

    @Override
    public void onPickFromGallery() {
        onPickFromGalleryWithCrop(null, null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK, outPutUri, options, 1);
    }

    @Override
    public void onPickFromDocuments() {
        onPickFromDocumentsWithCrop(null, null);
    }

    @Override
    public void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options) {
        start(documentsIntent(), REQUEST_PICK, outPutUri, options, 1);
    }

    @Override
    public void onPickMultiple(int limit) {
        onPickMultipleWithCrop(limit, null);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        start(documentsIntent().putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), REQUEST_PICK, null, options, limit);
    }

    private Intent documentsIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    }

    private void start(Intent intent, int requestCode, Uri outUri, CropOptions options, int limit) {
        mOutUri = outUri;
        mCropOptions = options;
        mLimit = limit;
        if (mContextWrap.getFragment() != null) {
            mContextWrap.getFragment().startActivityForResult(intent, requestCode);
        } else {
            mContextWrap.getActivity().startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            mListener.takeCancel();
            return;
        }
        Context context = mContextWrap.getActivity();
        ArrayList<TImage> images = new ArrayList<>();
        try {
            List<String> paths = new ArrayList<>();
            if (requestCode == REQUEST_CAPTURE) {
                paths.add(mOutUri.getPath());
            } else {
                List<Uri> uris = new ArrayList<>();
                ClipData clip = data == null ? null : data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data != null && data.getData() != null) {
                    uris.add(data.getData());
                }
                for (int i = 0; i < uris.size() && i < mLimit; i++) {
                    File file = mOutUri != null ? new File(mOutUri.getPath()) : newCacheFile(context, "pick");
                    InputStream in = context.getContentResolver().openInputStream(uris.get(i));
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    paths.add(file.getPath());
                }
            }
            for (String path : paths) {
                if (mCropOptions != null) {
                    crop(path, mCropOptions);
                }
                TImage image = new TImage(path);
                if (mCompressConfig != null) {
                    image.setCompressPath(compress(context, path, mCompressConfig));
                }
                images.add(image);
            }
        } catch (IOException e) {
            mListener.takeFail(new TResult(images), e.toString());
            return;
        }
        if (images.isEmpty()) {
            mListener.takeFail(new TResult(images), "no picture");
        } else {
            mListener.takeSuccess(new TResult(images));
        }
    }

    private static File newCacheFile(Context context, String prefix) throws IOException {
        return File.createTempFile("takephoto_" + prefix, ".jpg", context.getCacheDir());
    }

    private static Bitmap decode(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        return bitmap;
    }

    private static void writeJpeg(byte[] bytes, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /**
     * The centre of the picture is cut out and written back in place, with no screen for the user;
     * the library lets the user choose the crop in a crop activity.
     */
    private static void crop(String path, CropOptions options) throws IOException {
        Bitmap bitmap = decode(path);
        int ax = options.getAspectX() > 0 ? options.getAspectX() : options.getOutputX();
        int ay = options.getAspectY() > 0 ? options.getAspectY() : options.getOutputY();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (ax > 0 && ay > 0) {
            if ((long) w * ay > (long) h * ax) {
                w = (int) ((long) h * ax / ay);
            } else {
                h = (int) ((long) w * ay / ax);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        if (options.getOutputX() > 0 && options.getOutputY() > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, options.getOutputX(), options.getOutputY(), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        writeJpeg(bytes.toByteArray(), new File(path));
    }

    /**
     * Compression here is synchronous and blocks the caller until the copy is written; the library
     * compresses asynchronously before reporting takeSuccess.
     */
    private static String compress(Context context, String path, CompressConfig config) throws IOException {
        Bitmap bitmap = decode(path);
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (config.getMaxPixel() > 0 && longer > config.getMaxPixel()) {
            float ratio = config.getMaxPixel() / (float) longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                    Math.round(bitmap.getHeight() * ratio), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (config.getMaxSize() > 0 && bytes.size() > config.getMaxSize() && quality > 0);
        File file = newCacheFile(context, "compress");
        writeJpeg(bytes.toByteArray(), file);
        return file.getPath();
    }
}
