/*
 * getChannel returns whatever AppInfoUtils reports, while getOriginalChannel reads the packaged
 * manifest directly through PackageManager.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tools.base.utils.AppInfoUtils;

/** The install channel: the one in use, and the one the package was built with. */
public final class ChannelUtil {
    private ChannelUtil() {
    }

    public static String getChannel(Context context) {
        return AppInfoUtils.getChannel(context);
    }

    /** The manifest's CHANNEL meta-data, whatever the app set at start-up. */
    public static String getOriginalChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data values are typed, so a numeric channel such as 1001 arrives as an Integer
            // and toString gives "1001"; a missing bundle or key gives "".
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
