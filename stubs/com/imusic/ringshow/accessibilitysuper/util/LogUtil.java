// Stand-in for the maker's permission-fix library logger: Logcat.
package com.imusic.ringshow.accessibilitysuper.util;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
