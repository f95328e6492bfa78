/*
 * Nine public methods all return AppConfig.isNatureSkin through one private method, so they always
 * agree. The brand checks read android.os.Build directly and need no config.
 */
package unnamed;

import android.os.Build;

import com.tools.base.utils.AppConfig;

import java.util.Locale;

/** The "nature" (organic, compliant) style flag under its several names, and the device-brand checks. */
public final class BrandChecker {
    private BrandChecker() {
    }

    private static boolean nature() {
        return AppConfig.isNatureSkin();
    }

    public static boolean isSpecialBrand() {
        return nature();
    }

    public static boolean isNatureChannel() {
        return nature();
    }

    public static boolean isNatureStyle() {
        return nature();
    }

    public static boolean isNatureMode() {
        return nature();
    }

    public static boolean isNatureBrand() {
        return nature();
    }

    public static boolean useNatureBackIcon() {
        return nature();
    }

    public static boolean isBrandMatch() {
        return nature();
    }

    public static boolean isRestrictedBrand() {
        return nature();
    }

    public static boolean check() {
        return nature();
    }

    /** Makers whose ROMs block activity starts from the background. */
    public static boolean isBackgroundStartBrand() {
        // Lower-cased with Locale.ROOT so that mixed-case maker names match under any default
        // locale, including Turkish, where "I" would become a dotless i. A null maker becomes ""
        // and matches nothing.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return maker.equals("xiaomi") || maker.equals("vivo") || maker.equals("oppo");
    }

    public static String getBrandName() {
        // This is Build.BRAND, which can differ from the maker checked above.
        return Build.BRAND;
    }
}
