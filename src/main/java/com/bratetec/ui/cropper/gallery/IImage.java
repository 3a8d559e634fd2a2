package com.bratetec.ui.cropper.gallery;

/**
 * One image of an IImageList.
 */
public interface IImage {
}
