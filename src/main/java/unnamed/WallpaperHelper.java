/*
 * The path and mute flag live in the "video_wallpaper" private preferences of whatever context is
 * passed. Both are written with apply and read "" and false until set. reset removes only the
 * path, so the mute choice outlives the wallpaper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/** The video live wallpaper's state in preferences: its file and whether it plays muted. */
public final class WallpaperHelper {
    private static final String KEY_PATH = "path";
    private static final String KEY_MUTED = "muted";

    /** Asked to apply the previewed wallpaper. */
    public interface ApplyCallback {
        void onApply(Activity activity);
    }

    private WallpaperHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("video_wallpaper", Context.MODE_PRIVATE);
    }

    public static String getWallpaperPath(Context context) {
        return prefs(context).getString(KEY_PATH, "");
    }

    public static void setWallpaperPath(Context context, String path) {
        prefs(context).edit().putString(KEY_PATH, path).apply();
    }

    public static boolean isMuted(Context context) {
        return prefs(context).getBoolean(KEY_MUTED, false);
    }

    public static void setWallpaperMuted(boolean muted, Context context) {
        prefs(context).edit().putBoolean(KEY_MUTED, muted).apply();
    }

    public static void setSoundEnabled(boolean enabled, Context context) {
        // Sound and mute are one stored flag seen from both sides: setSoundEnabled(true) stores
        // muted as false.
        setWallpaperMuted(!enabled, context);
    }

    /** Forgets the video wallpaper once the system one is back. */
    public static void reset(Activity activity) {
        prefs(activity).edit().remove(KEY_PATH).apply();
    }
}
