/*
 * Compares Build.MANUFACTURER with one fixed name, ignoring case, so any capitalisation matches;
 * the zero-result check returns true on every device.
 */
package unnamed;

import android.os.Build;

/** Where the system wallpaper API falls short and the image preview must be opened instead. */
public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /** MIUI keeps its own lock-screen wallpaper and ignores FLAG_LOCK. */
    public static boolean needsLockScreenFallback() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** setBitmap answers 0 when it failed, on every ROM. */
    public static boolean needsZeroResultFallback() {
        return true;
    }
}
