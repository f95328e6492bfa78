/*
 * reportApplied only writes the video URL to the info log; no network call is made.
 */
package unnamed;

import android.util.Log;

/** Reports an applied call-show ringtone; this build only logs it. */
public final class CallShowReporter {
    private CallShowReporter() {
    }

    public static void reportApplied(String videoUrl) {
        Log.i("CallShowReporter", "applied " + videoUrl);
    }
}
