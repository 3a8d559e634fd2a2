/*
 * Static wrappers that pass each tag, message and throwable unchanged to the matching
 * android.util.Log call.
 */
package com.bratetec.primary;

/**
 * The app's log, written to the platform log.
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, msg, tr);
	}
}
