// Stand-in for the maker's permission-fix library: reads the real permission state from the system.
package com.imusic.ringshow.accessibilitysuper.permissionfix;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public final class PermissionChecker {
    private static final int STATUS_DENIED = 2;
    private static final int STATUS_GRANTED = 3;

    private PermissionChecker() {
    }

    public static boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean hasFloatPermission(Context context) {
        return hasOverlayPermission(context);
    }

    public static boolean hasFlowPermission(Context context) {
        return hasOverlayPermission(context);
    }

    public static boolean hasSystemSettingPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    public static int checkPermission(Context context, int type, int source) {
        return isGranted(context, type) ? STATUS_GRANTED : STATUS_DENIED;
    }

    public static int getPermissionStatus(Context context, int type, int source) {
        return checkPermission(context, type, source);
    }

    // Types as the rommatch guides use them: 1 floating window, 100 the overlay page, 2 notification access,
    // 31 system settings. Auto-start (3) and the other ROM-only switches have no system query: not granted.
    private static boolean isGranted(Context context, int type) {
        switch (type) {
            case 1:
            case 100:
                return hasOverlayPermission(context);
            case 2:
                return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
            case 31:
                return hasSystemSettingPermission(context);
            default:
                return false;
        }
    }
}
