/*
 * immersive sets the stable, full-screen layout flags and hides both bars in sticky mode. Leaving
 * it replaces all flags with SYSTEM_UI_FLAG_VISIBLE, which also clears any other flags set on the
 * decor view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/** Full-screen (immersive) windows. */
public final class WindowHelper {
    private WindowHelper() {
    }

    /** Hides the status and navigation bars until the user swipes them in, or shows them again. */
    public static void setImmersive(Activity activity, boolean immersive) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        activity.getWindow().getDecorView().setSystemUiVisibility(immersive ? flags : View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
