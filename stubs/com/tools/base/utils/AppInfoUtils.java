// Stand-in for the maker's base library: com.tools.base.utils.AppInfoUtils (the install channel).
package com.tools.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    /** The channel the app set in AppConfig, else the manifest's CHANNEL meta-data, else "". */
    public static String getChannel(Context context) {
        if (!AppConfig.channel.isEmpty()) return AppConfig.channel;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
