/*
 * Returns Build.MANUFACTURER as the platform reports it, with its case unchanged.
 */
package unnamed;

import android.os.Build;

/** The device's maker. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
