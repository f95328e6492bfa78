/*
 * Every method ignores its style number. Colours are resolved against the Application from
 * Utils.getApp, layouts are fixed ids, and the switch colour depends only on checked.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.test.rommatch.R;

/** The permission guide's theme: layouts and colours. The app has one theme, so every style gets it. */
public final class ThemeResources {
    private ThemeResources() {
    }

    private static int color(int res) {
        return ContextCompat.getColor(Utils.getApp(), res);
    }

    public static int getHighlightColor(int style) {
        return color(R.color.theme_highlight);
    }

    public static int getSwitchColor(int style, boolean checked) {
        return color(checked ? R.color.theme_switch_on : R.color.theme_switch_off);
    }

    public static int getGuideLayoutId(int style) {
        return R.layout.theme_permission_guide;
    }

    public static int getProgressLayoutId(int styleType) {
        return R.layout.theme_permission_progress;
    }

    /** The highlight colour as "#RRGGBB", for HTML text. */
    public static String getColorText(int styleType) {
        // The mask drops the alpha byte and %06X pads to six digits, so opaque 0xFF036699 prints
        // "#036699".
        return String.format("#%06X", 0xFFFFFF & getHighlightColor(styleType));
    }
}
