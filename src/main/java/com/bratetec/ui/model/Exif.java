/*
 * Holds image EXIF metadata as plain public strings, left unset until something fills them;
 * toString prints all ten fields on one line.
 */
package com.bratetec.ui.model;

public class Exif
{
	
	public String mDateTime;
	public String mFlash;
	public String mMake;
	public String mModel;
	public String mOrientation;
	public String mWhiteBalance;
	
	/**
	 * Each coordinate is stored as a value string plus a separate reference string.
	 */
	public String mLatitudeRef;
	public String mLatitude;
	public String mLongitude;
	public String mLongitudeRef;
	
	@Override
	public String toString()
	{
		return "Exif [mDateTime=" + mDateTime + ", mFlash=" + mFlash + ", mMake="
				+ mMake + ", mModel=" + mModel + ", mOrientation="
				+ mOrientation + ", mWhiteBalance=" + mWhiteBalance
				+ ", mLatitudeRef=" + mLatitudeRef + ", mLatitude=" + mLatitude
				+ ", mLongitude=" + mLongitude + ", mLongitudeRef="
				+ mLongitudeRef + "]";
	}
}
