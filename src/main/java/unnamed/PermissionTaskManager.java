/*
 * Eagerly created singleton. stop only writes a debug log line, so it may be called any number of
 * times with no other effect.
 */
package unnamed;

import android.util.Log;

/** The automatic permission-fix task; none runs in this build, so stopping it only logs. */
public final class PermissionTaskManager {
    private static final PermissionTaskManager INSTANCE = new PermissionTaskManager();

    private PermissionTaskManager() {
    }

    public static PermissionTaskManager getInstance() {
        return INSTANCE;
    }

    public void stop() {
        Log.d("PermissionTaskManager", "stop");
    }
}
