/*
 * setup only logs a line and never touches the context, so calling it early or twice changes
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/** Early third-party start-up in attachBaseContext; nothing needs it in this build. */
public final class SdkManager {
    public static final SdkManager instance = new SdkManager();

    private SdkManager() {
    }

    public void setup(Context context) {
        Log.i("SdkManager", "setup");
    }
}
