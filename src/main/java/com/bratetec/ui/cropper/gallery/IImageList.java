/*
 * Contract for an indexed list of IImage entries, with lookup by index, image or Uri, removal, a
 * bucket-id map and close.
 */
package com.bratetec.ui.cropper.gallery;

import android.net.Uri;

import java.util.HashMap;

public interface IImageList {
	int getCount();

	IImage getImageAt(int i);

	int getImageIndex(IImage image);

	IImage getImageForUri(Uri uri);

	HashMap<String, String> getBucketIds();

	boolean removeImageAt(int index);

	boolean removeImage(IImage image);

	boolean isEmpty();

	void close();
}
