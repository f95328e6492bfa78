// Stand-in for the ad SDK's privacy dialog analytics: logged to Logcat.
package com.xm.ark.privacyAgreement;

import android.util.Log;

public class AgreementTracker {
    private static final String TAG = "AgreementTracker";

    public static void trackShow(int mode) {
        Log.i(TAG, "show mode=" + mode);
    }

    public static void trackAction(int mode, int action) {
        Log.i(TAG, "action mode=" + mode + " action=" + action);
    }

    public static void trackLink(int mode, int which) {
        Log.i(TAG, "link mode=" + mode + " link=" + which);
    }
}
