/*
 * Both methods write to Logcat under one tag, log at warning level and report at error level;
 * neither sends anything elsewhere.
 */
package com.wk.wallpaper.view;

import android.util.Log;

/** Writes the wallpaper pages' errors to Logcat. */
public final class ErrorLogger {
    private static final String TAG = "WallpaperError";

    private ErrorLogger() {
    }

    public static void log(String message) {
        Log.w(TAG, message);
    }

    public static void report(String message) {
        Log.e(TAG, message);
    }
}
