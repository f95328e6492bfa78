// Stand-in for the ad SDK's core configuration and event reporting: events go to Logcat.
package com.xm.ark.adcore.core;

import android.util.Log;

public class AdCoreConfig {
    private static final String TAG = "AdCoreConfig";
    private static final AdCoreConfig INSTANCE = new AdCoreConfig();

    public static AdCoreConfig getInstance() {
        return INSTANCE;
    }

    /** No privacy category is configured. */
    public String getPrivacyCategory() {
        return "";
    }

    public static void markReady() {
        Log.i(TAG, "ready");
    }

    public static void sendEvent(String name, String json) {
        Log.i(TAG, "event " + name + " " + json);
    }

    public static void reportLog(String name, String json) {
        Log.i(TAG, "log " + name + " " + json);
    }

    public static void reportEvent(int id, String value) {
        Log.i(TAG, "report " + id + " " + value);
    }
}
