/*
 * Static gates over AppConfig. isAdBlocked and check return the same as isAdDisabled, and
 * isEnabled returns its opposite. shouldSkipStartup is true when ads are disabled or restricted
 * mode is on. The three flags are plain mutable statics that every screen shares, with no
 * synchronisation.
 */
package unnamed;

import com.tools.base.utils.AppConfig;

/** The ad, VIP and restriction gates, read from the stored app config. */
public final class AdChecker {
    /** Set while the splash ad is on screen. */
    public static boolean shown;
    /** The detail screen was opened from call show. */
    public static boolean fromCallShow;
    /** Lets the 4D preview fall back to its built-in data. */
    public static boolean taskEnabled;

    private AdChecker() {
    }

    public static boolean isAdDisabled() {
        return AppConfig.isAdDisabled();
    }

    public static boolean isAdBlocked() {
        return isAdDisabled();
    }

    public static boolean check() {
        return isAdDisabled();
    }

    public static boolean isEnabled() {
        return !isAdDisabled();
    }

    public static boolean isAdRestricted() {
        return AppConfig.isRestrictedMode();
    }

    /**
     * For example, it returns true when ads are enabled but restricted mode is on.
     */
    public static boolean shouldSkipStartup() {
        return isAdDisabled() || isAdRestricted();
    }

    /** True when paid features are free to use (VIP); otherwise callers offer the ad or the pay page. */
    public static boolean shouldShowAd() {
        return isVip();
    }

    public static boolean isVip() {
        return AppConfig.isVip();
    }

    /** The membership's end date; "" when there is no membership. */
    public static String vipMemberDeadline() {
        return "";
    }
}
