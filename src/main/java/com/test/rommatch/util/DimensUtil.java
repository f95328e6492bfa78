/*
 * Uses the system resources' density, so it needs no Context but ignores a context's own
 * configuration.
 */
package com.test.rommatch.util;

import android.content.res.Resources;

/** dp to px with the screen's density. */
public final class DimensUtil {
    private DimensUtil() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * An alias of dp2px that takes whole dp.
     */
    public static int dp(int dp) {
        return dp2px(dp);
    }
}
