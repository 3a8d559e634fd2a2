package com.bratetec.tools;

import android.util.Log;

import com.bratetec.protocol.http.internal.ApiResponse;

/**
 * Writes what went on at a request or a step into the log, under the tag SaveReport.
 */
public class SaveReport {

    private static final String TAG = "SaveReport";

    /**
     * The answer of the request at path: its status and body.
     */
    public static void responseLog(String path, ApiResponse<?> response) {
        Log.i(TAG, path + ": " + response);
    }

    public static void failLog(String path, ApiResponse<?> response) {
        Log.e(TAG, path + " failed: " + response);
    }

    public static void infoLog(String name, String value) {
        Log.i(TAG, name + ": " + value);
    }

    public static void crashLog(Throwable throwable) {
        Log.e(TAG, "crash", throwable);
    }
}
