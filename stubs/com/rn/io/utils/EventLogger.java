// Stand-in for the maker's event logger: events go to Logcat, flags to SharedPreferences.
package com.rn.io.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

public final class EventLogger {
    private static final String TAG = "EventLogger";

    private EventLogger() {
    }

    public static void logEvent(String event, String value) {
        Log.i(TAG, event + ": " + value);
    }

    public static void record(String key, boolean value) {
        flags().edit().putBoolean(key, value).apply();
    }

    public static void putFlag(String key, boolean value) {
        flags().edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences flags() {
        return Utils.getApp().getSharedPreferences("rn_io_event_flags", Context.MODE_PRIVATE);
    }
}
