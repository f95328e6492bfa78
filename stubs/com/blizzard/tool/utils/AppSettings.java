// Stand-in for the maker's base library: app-wide switches (debug build, privacy agreement).
package com.blizzard.tool.utils;

import android.content.pm.ApplicationInfo;

import com.blankj.utilcode.util.Utils;

public final class AppSettings {

    private static final String KEY_ECPM_OVERRIDE = "debug.ecpm_override";

    // In memory: setAgreed runs in attachBaseContext, before the app can read its preferences.
    private static volatile boolean agreed;

    private AppSettings() {
    }

    public static boolean isDebug() {
        return (Utils.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A debug build may show a stored eCPM instead of the real one, when the setting is on. */
    public static boolean isEcpmOverrideEnabled() {
        return isDebug() && PrefsUtils.getBoolean(KEY_ECPM_OVERRIDE, false);
    }

    /** Whether the user has agreed to the privacy terms. */
    public static boolean isEnabled() {
        return agreed;
    }

    public static void setAgreed(boolean value) {
        agreed = value;
    }
}
