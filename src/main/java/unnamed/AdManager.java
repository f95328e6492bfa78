/*
 * setup accepts the application, a callback and two settings, but only writes debug and
 * hotSplashIntervalMs to the info log; calling it again just logs again.
 */
package unnamed;

import android.app.Application;
import android.util.Log;

import com.wp.host.scenead.SceneAdCallback;

/** Starts the ad SDK; the SDK here has nothing to start, so it logs the settings. */
public final class AdManager {
    private AdManager() {
    }

    public static void setup(Application application, SceneAdCallback callback, boolean debug, long hotSplashIntervalMs) {
        Log.i("AdManager", "setup debug=" + debug + " hotSplashIntervalMs=" + hotSplashIntervalMs);
    }
}
