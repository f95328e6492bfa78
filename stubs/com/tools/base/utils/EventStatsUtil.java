// Stand-in for the maker's base library: com.tools.base.utils.EventStatsUtil (analytics events, written to Logcat).
package com.tools.base.utils;

import android.util.Log;

import java.util.Arrays;

public final class EventStatsUtil {
    private static final String TAG = "EventStats";

    private EventStatsUtil() {
    }

    private static void log(String kind, Object... values) {
        Log.d(TAG, kind + " " + Arrays.toString(values));
    }

    public static void track(String event, String value) { log("track", event, value); }
    public static void trackEvent(String event) { log("trackEvent", event); }
    public static void trackEvent(String page, String event) { log("trackEvent", page, event); }
    public static void trackClick(String page, String target) { log("trackClick", page, target); }
    public static void trackClick(String page, String target, String tag) { log("trackClick", page, target, tag); }
    public static void onEvent(String event, String value) { log("onEvent", event, value); }
    public static void logEvent(String event, String value) { log("logEvent", event, value); }
    public static void setProperty(String name, String value) { log("setProperty", name, value); }
    public static void trackWallpaper(String event, long sourceId, long id) { log("trackWallpaper", event, sourceId, id); }
    public static void trackWallpaperExposure(String event, long sourceId, long id) { log("trackWallpaperExposure", event, sourceId, id); }
    public static void reportEvent(String event, long sourceId, long id) { log("reportEvent", event, sourceId, id); }
    public static void trackWithEntry(String event, String value, String entry) { log("trackWithEntry", event, value, entry); }
    public static void trackEntry(String event, String entry) { log("trackEntry", event, entry); }
    public static void trackShow(String page) { log("trackShow", page); }
    public static void trackShow(String page, String tag) { log("trackShow", page, tag); }
    public static void trackPageShow(String page) { log("trackPageShow", page); }
    public static void onPageShow(String page) { log("onPageShow", page); }
    public static void trackPage(String page) { log("trackPage", page); }
    public static void trackPageView(String page) { log("trackPageView", page); }
    public static void trackPageView(String page, String tag) { log("trackPageView", page, tag); }
    public static void trackPermission(String permission, String state) { log("trackPermission", permission, state); }
    public static void trackPopupClick(String popup, String target) { log("trackPopupClick", popup, target); }
    public static void trackPopupShow(String popup) { log("trackPopupShow", popup); }
    public static void trackDialogClick(String dialog, String target) { log("trackDialogClick", dialog, target); }
    public static void trackDialogShow(String dialog) { log("trackDialogShow", dialog); }
    public static void trackState(String name, String state) { log("trackState", name, state); }
    public static void trackDefaultTab(String tab) { log("trackDefaultTab", tab); }
    public static void recordTabTitle(String title) { log("recordTabTitle", title); }
}
