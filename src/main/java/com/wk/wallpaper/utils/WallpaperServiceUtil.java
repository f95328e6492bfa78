/*
 * Says whether the app may draw over other apps; canDrawOverlays exists only from Android 6, so
 * earlier versions count as allowed.
 */
package com.wk.wallpaper.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Checks needed before a live wallpaper is set. */
public final class WallpaperServiceUtil {
    private WallpaperServiceUtil() {
    }

    public static boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
