/*
 * Every method writes one debug line under the PermissionEvent tag, joining its arguments with
 * spaces. Show and click events get a prefix word. log(String, String), logEvent and track produce
 * identical lines.
 */
package com.test.rommatch.util;

import android.util.Log;

/** The permission screens' events, to Logcat. */
public final class EventLogger {
    private static final String TAG = "PermissionEvent";

    private EventLogger() {
    }

    public static void track(String event, String value) {
        Log.d(TAG, event + " " + value);
    }

    public static void log(String event, int code, String value) {
        // Example: log("open", 2, "ok") writes "open 2 ok".
        Log.d(TAG, event + " " + code + " " + value);
    }

    /** The call screens' events. */
    public static void log(String event, String value) {
        Log.d(TAG, event + " " + value);
    }

    public static void logEvent(String event, String value) {
        Log.d(TAG, event + " " + value);
    }

    public static void trackShow(String page, String value) {
        Log.d(TAG, "show " + page + " " + value);
    }

    public static void trackClick(String page, String element, String value) {
        Log.d(TAG, "click " + page + " " + element + " " + value);
    }
}
