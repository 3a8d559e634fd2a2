/*
 * Loads an image from a file path or content Uri as the background step of the task, decodes it
 * scaled down to fit a target width and height, writes a JPEG copy to a new app image file and
 * returns the filled-in ImageInfo. The constructors fix the source and the target size, and
 * fetchImage opens the source twice: once for bounds, once to decode.
 */
package com.bratetec.ui.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.bratetec.primary.AppContext;
import com.bratetec.primary.Log;
import com.bratetec.tools.FileUtil;
import com.bratetec.tools.SaveReport;
import com.bratetec.ui.cropper.tool.ImageInfo;
import com.bratetec.worker.BaseAsyncTask;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FetchImageTask extends BaseAsyncTask<Void, Void, ImageInfo> {
	private static final String TAG = "FetchImageTask";
	private Context mContext;
	private ImageInfo mImage;
	private ContentResolver mContentResolver;
	private int mWidth;
	private int mHeight;

	public FetchImageTask(Context context, ImageInfo image) {
		this(context, image, 0, 0);
	}

	public FetchImageTask(Context context, ImageInfo image, int displayWidth,
						  int displayHeight) {
		this.mContext = context;
		mContentResolver = this.mContext.getContentResolver();
		mImage = image;
		// A zero width or height falls back to the screen size; only zero is checked, so any other
		// value is used as given.
		mWidth = (displayWidth == 0) ? AppContext.getScreenWidth() : displayWidth;
		mHeight = (displayHeight == 0) ? AppContext.getScreenHeight() : displayHeight;
	}

	public FetchImageTask(Context context, Uri uri) {
		this(context, uri, 0, 0);
	}

	public FetchImageTask(Context context, Uri uri, int displayWidth,
						  int displayHeight) {
		this.mContext = context;
		mContentResolver = this.mContext.getContentResolver();
		mImage = new ImageInfo(uri);
		mWidth = (displayWidth == 0) ? AppContext.getScreenWidth() : displayWidth;
		mHeight = (displayHeight == 0) ? AppContext.getScreenHeight() : displayHeight;
	}

	@Override
	protected ImageInfo doInBackground(Void... none) {
		return fetchImage();
	}

	private ImageInfo fetchImage() {
		InputStream stream = null;
		try {
			// With no Uri the source is read from the file path.
			if (mImage.getUri() == null) {
				stream = new FileInputStream(mImage.getPath());
			} else {
				stream = mContentResolver.openInputStream(mImage.getUri());
			}
			// First pass reads only the bounds to pick a sample size.
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(stream, null, opt);
			int rawHeight = opt.outHeight;
			int rawWidth = opt.outWidth;
			// For a 4000x3000 source and a 1080x1920 target, the ratios are about 3.70 and 1.56,
			// so the sample size is 3; a source within both limits decodes at full size.
			if (rawHeight > mHeight || rawWidth > mWidth) {
				float widthRatio = 1f * rawWidth / mWidth;
				float heightRatio = 1f * rawHeight / mHeight;
				opt.inSampleSize = (int) Math.max(widthRatio, heightRatio);
			}
			// The bounds pass consumes the stream, so it is closed and the source reopened before
			// the real decode.
			FileUtil.closeSilently(stream);
			opt.inJustDecodeBounds = false;
			if (mImage.getUri() == null) {
				stream = new FileInputStream(mImage.getPath());
			} else {
				stream = mContentResolver.openInputStream(mImage.getUri());
			}
			Bitmap bitmap = BitmapFactory.decodeStream(stream, null, opt);
			OutputStream os = null;
			boolean ok = false;
			Uri destUri = Uri.fromFile(FileUtil.generateAppImageFile());
			try {
				// A failure writing the copy is only logged; the image keeps its original Uri but
				// still gets the bitmap.
				os = mContentResolver.openOutputStream(destUri);
				if (os != null) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
					ok = true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e(TAG, "Cannot open file: " + destUri);
			} finally {
				FileUtil.closeSilently(os);
			}
			if (ok) {
				// The image now points at the saved copy, and the media scanner is told about the
				// new file.
				mImage.setUri(destUri);
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
				mContext.sendBroadcast(intent);
			}
			mImage.setBitmap(bitmap);
			mImage.setHeight(bitmap.getHeight());
			mImage.setWidth(bitmap.getWidth());
		} catch (Exception ex) {
			ex.printStackTrace();
			SaveReport.crashLog(ex);
		} finally {
			FileUtil.closeSilently(stream);
		}
		return mImage;
	}
}
