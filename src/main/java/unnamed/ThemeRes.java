/*
 * Both methods ignore themeType. The colour is resolved against the Application from Utils.getApp
 * and the finger icon is one fixed drawable, so every guide type looks the same.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.test.rommatch.R;

/** The OPPO auto-start guide's theme colour and finger icon (one theme for every type). */
public final class ThemeRes {
    private ThemeRes() {
    }

    public static int getColor(int themeType) {
        return ContextCompat.getColor(Utils.getApp(), R.color.theme_highlight);
    }

    public static int getFingerIcon(int themeType) {
        return R.drawable.theme_guide_finger;
    }
}
