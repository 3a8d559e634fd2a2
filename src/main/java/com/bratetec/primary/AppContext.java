package com.bratetec.primary;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Static access to the application context and its resources, for code that has no context at
 * hand. Valid once BrateTecApp.onCreate has run.
 */
public class AppContext {

	public static Context getContext() {
		return BrateTecApp.app;
	}

	public static Resources getResources() {
		return getContext().getResources();
	}

	public static String getString(int resId) {
		return getContext().getString(resId);
	}

	public static String getString(int resId, Object... formatArgs) {
		return getContext().getString(resId, formatArgs);
	}

	public static int getColor(int resId) {
		return getResources().getColor(resId);
	}

	/**
	 * The drawable has no bounds set; setCompoundDrawables callers set them themselves.
	 */
	public static Drawable getDrawable(int resId) {
		return getResources().getDrawable(resId);
	}

	public static int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
