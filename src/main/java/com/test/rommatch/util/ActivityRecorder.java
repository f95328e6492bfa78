/*
 * Statically holds three values: the last guide page, whether a guide is showing and the last tip.
 * Each setter overwrites the previous value and logs it. Nothing in the class reads the values
 * back.
 */
package com.test.rommatch.util;

import android.util.Log;

/** Remembers the guide page and tip shown last (Logcat shows them). */
public final class ActivityRecorder {
    private static final String TAG = "ActivityRecorder";
    private static String lastPage;
    private static boolean guideShown;
    private static CharSequence lastTips;

    private ActivityRecorder() {
    }

    /** Back on the permission list: no guide page on top. */
    public static void record() {
        // A null page stands for the list itself.
        record(null);
    }

    public static void record(String page) {
        lastPage = page;
        Log.d(TAG, "page " + page);
    }

    public static void markGuideShown(boolean shown) {
        guideShown = shown;
        Log.d(TAG, "guide shown " + shown);
    }

    public static void recordTips(CharSequence tips) {
        lastTips = tips;
        Log.d(TAG, "tips " + tips);
    }

    /** Back from a permission page: nothing recorded any more. */
    public static void clear() {
        // Resets all three values together, unlike the single setters.
        lastPage = null;
        guideShown = false;
        lastTips = null;
        Log.d(TAG, "cleared");
    }
}
