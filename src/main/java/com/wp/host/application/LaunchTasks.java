/*
 * Holds the hook for deferred start-up work; start only writes one info log line, so calling it
 * again changes nothing.
 */
package com.wp.host.application;

import android.util.Log;

/** Start-up work put off until the first screen is up (run 2 s after the app starts); none is left in this app. */
public final class LaunchTasks {
    private LaunchTasks() {
    }

    public static void start() {
        Log.i("LaunchTasks", "no deferred start-up tasks");
    }
}
