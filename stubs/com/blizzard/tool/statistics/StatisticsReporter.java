// Stand-in for the maker's base library: statistics events, written to Logcat only.
package com.blizzard.tool.statistics;

import android.util.Log;

import org.json.JSONObject;

public final class StatisticsReporter {

    private StatisticsReporter() {
    }

    public static void report(String event, JSONObject properties) {
        Log.i("StatisticsReporter", event + " " + properties);
    }
}
