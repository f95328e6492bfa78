// Stand-in for the ad SDK's density helper: dp to whole pixels.
package com.xm.ark.utils;

import android.content.res.Resources;

public class PxUtils {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
