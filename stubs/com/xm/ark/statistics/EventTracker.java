// Stand-in for the ad SDK's event analytics: logged to Logcat.
package com.xm.ark.statistics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance(Context context) {
        return INSTANCE;
    }

    public void trackEvent(String name, Map<String, String> params) {
        Log.i("EventTracker", name + " " + params);
    }
}
