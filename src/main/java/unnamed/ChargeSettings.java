/*
 * Every setting name maps onto three boolean keys in the "charge_settings" preferences, each false
 * when unset, plus the wallpaper sound flag that WallpaperHelper keeps. Writes go through put,
 * which uses apply: a new value is visible to reads at once and reaches disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The charge-animation settings in preferences. The screens name them differently: the animation switch
 * (setChargeAnimationEnabled / setAutoPlay / setSoundEnabled), the charge sound (mute, muted, chargeVoiceOff,
 * and chargeEnabled for the "mine" page's sound switch), the wallpaper sound (WallpaperHelper's mute flag)
 * and the household option.
 */
public final class ChargeSettings {
    private static final String KEY_ANIMATION = "animation_on";
    private static final String KEY_MUTE = "sound_off";
    private static final String KEY_HOUSEHOLD = "household_on";

    private ChargeSettings() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("charge_settings", Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, boolean value) {
        // Each write opens the preferences by name, so any Context of this app reaches the same
        // file.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * setChargeAnimationEnabled, setAutoPlay and setSoundEnabled all write animation_on, so
     * whichever of them was called last decides the stored value.
     */
    public static void setChargeAnimationEnabled(boolean enabled, Context context) {
        put(context, KEY_ANIMATION, enabled);
    }

    public static void setAutoPlay(boolean enabled, Context context) {
        put(context, KEY_ANIMATION, enabled);
    }

    public static void setSoundEnabled(boolean enabled, Context context) {
        put(context, KEY_ANIMATION, enabled);
    }

    public static boolean isMute(Context context) {
        // An unset key reads as false, so sound is on by default.
        return prefs(context).getBoolean(KEY_MUTE, false);
    }

    public static void setMute(boolean mute, Context context) {
        put(context, KEY_MUTE, mute);
    }

    public static boolean isMuted(Context context) {
        return isMute(context);
    }

    public static void setMuted(boolean muted, Context context) {
        setMute(muted, context);
    }

    public static boolean isChargeVoiceOff(Context context) {
        return isMute(context);
    }

    public static void setChargeVoiceOff(boolean off, Context context) {
        setMute(off, context);
    }

    public static boolean isChargeEnabled(Context context) {
        // Inverts the mute key: after setChargeEnabled(false) stores sound_off as true, isMute,
        // isMuted and isChargeVoiceOff return true and this method returns false.
        return !isMute(context);
    }

    public static void setChargeEnabled(boolean enabled, Context context) {
        setMute(!enabled, context);
    }

    public static boolean isWallpaperVoiceOff(Context context) {
        // This flag is not stored in charge_settings; WallpaperHelper owns it.
        return WallpaperHelper.isMuted(context);
    }

    public static void setWallpaperVoiceOff(boolean off, Context context) {
        WallpaperHelper.setWallpaperMuted(off, context);
    }

    public static boolean isHouseholdEnabled(Context context) {
        return prefs(context).getBoolean(KEY_HOUSEHOLD, false);
    }

    public static void setHouseholdEnabled(boolean enabled, Context context) {
        put(context, KEY_HOUSEHOLD, enabled);
    }
}
