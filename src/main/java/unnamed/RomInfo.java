/*
 * Reads the vendor ROM version through reflection on the hidden android.os.SystemProperties.get.
 * It uses the first key with a non-empty value and reduces that value to an int. getInstance
 * lazily makes one shared instance and does not keep the context.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

/** The vendor ROM's version (ColorOS, EMUI, MIUI, OriginOS...) read from the system properties. */
public final class RomInfo {
    /**
     * Order decides the result: on a device that sets several of these keys, the earliest one in
     * the list wins.
     */
    private static final String[] VERSION_KEYS = {
            "ro.build.version.opporom", "ro.build.version.oplusrom", "ro.build.version.emui",
            "ro.miui.ui.version.name", "ro.vivo.os.version"};
    private static RomInfo instance;

    private RomInfo() {
    }

    public static synchronized RomInfo getInstance(Context context) {
        if (instance == null) instance = new RomInfo();
        return instance;
    }

    /** The version's digits as one number ("V3.5.1" gives 351); with majorOnly, those before the first dot; 0 if unknown. */
    public int getVersionCode(boolean majorOnly) {
        String version = "";
        for (String key : VERSION_KEYS) {
            version = systemProperty(key);
            if (!TextUtils.isEmpty(version)) break;
        }
        // The cut happens before letters are stripped: "V3.5.1" with majorOnly becomes "V3", then
        // 3.
        if (majorOnly && version.contains(".")) version = version.substring(0, version.indexOf('.'));
        String digits = version.replaceAll("[^0-9]", "");
        try {
            // A digit run too long for int, such as "12345678901", throws NumberFormatException
            // and so also yields 0.
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String systemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
