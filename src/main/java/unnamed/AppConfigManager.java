/*
 * A singleton that hands out three optional hook interfaces. Every getter here returns null, so
 * each caller must check for null and fall back to its own status bar, banner and label styling.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.viewbinding.ViewBinding;

/** Per-product UI hooks; no product registers one here, so each answers null and callers use their defaults. */
public final class AppConfigManager {
    private static final AppConfigManager INSTANCE = new AppConfigManager();

    /** Sets up the main screen's status bar. */
    public interface StatusBarHandler {
        void setup(Activity activity);
    }

    /** Fills the home page's banner area. */
    public interface BannerBinder {
        void bind(ViewBinding binding);
    }

    /** Styles a home label item. */
    public interface LabelDecorator {
        void decorate(View itemView, boolean selected);
    }

    private AppConfigManager() {
    }

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Always null, so a caller that skips the check gets a NullPointerException when it calls
     * setup.
     */
    public StatusBarHandler getStatusBarHandler() {
        return null;
    }

    public BannerBinder getBannerBinder() {
        return null;
    }

    public LabelDecorator getLabelDecorator() {
        return null;
    }
}
