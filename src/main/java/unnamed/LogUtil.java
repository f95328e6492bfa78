/*
 * Sends every message to logcat at debug level, all under the one PermissionGuide tag.
 */
package unnamed;

import android.util.Log;

/** Debug logging of the permission guides. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String message) {
        Log.d("PermissionGuide", message);
    }
}
