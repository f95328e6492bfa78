/*
 * Only writes debug log lines under one tag: track logs the step number, and release and clear log
 * their own names; nothing is kept between calls.
 */
package unnamed;

import android.util.Log;

/** Marks the detail screen's guide and player steps in the log. */
public final class ActionTracker {
    private static final String TAG = "ActionTracker";

    private ActionTracker() {
    }

    public static void track(int step) {
        Log.d(TAG, "step " + step);
    }

    public static void release() {
        Log.d(TAG, "release");
    }

    public static void clear() {
        Log.d(TAG, "clear");
    }
}
