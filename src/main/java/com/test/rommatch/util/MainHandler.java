/*
 * Posts runnables to one Handler bound to the main looper, so they run on the UI thread after the
 * delay, whichever thread called.
 */
package com.test.rommatch.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work later on the main thread. */
public final class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        HANDLER.postDelayed(runnable, delayMs);
    }
}
