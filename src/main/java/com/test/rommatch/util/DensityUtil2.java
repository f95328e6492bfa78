/*
 * Static dp-to-pixel conversion; both methods give the same result.
 */
package com.test.rommatch.util;

import android.content.Context;

/** dp to px with a context's density. */
public final class DensityUtil2 {
    private DensityUtil2() {
    }

    public static int dip2px(Context context, float dp) {
        // Example: 10 dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The call screens' name for dip2px. */
    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }
}
