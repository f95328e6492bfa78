/*
 * Tells the device's ROM family by comparing Build.MANUFACTURER and Build.BRAND,
 * case-insensitively, against short lists of maker names. isTargetRom ORs the four family checks
 * together.
 */
package com.test.rommatch.util;

import android.os.Build;

/** The device's ROM from its maker. */
public final class RomChecks {
    private RomChecks() {
    }

    /**
     * True when any name matches either the maker or the brand, so a phone whose brand reads
     * "redmi" counts as MIUI whatever its maker says. An empty list gives false.
     */
    private static boolean maker(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) return true;
        }
        return false;
    }

    public static boolean isMiui() {
        return maker("xiaomi", "redmi");
    }

    public static boolean isOppo() {
        return maker("oppo", "realme", "oneplus");
    }

    public static boolean isHuawei() {
        return maker("huawei", "honor");
    }

    public static boolean isVivo() {
        return maker("vivo", "iqoo");
    }

    /** A ROM with its own auto-start switch, which takes longer to reach. */
    public static boolean isTargetRom() {
        return isMiui() || isOppo() || isHuawei() || isVivo();
    }
}
