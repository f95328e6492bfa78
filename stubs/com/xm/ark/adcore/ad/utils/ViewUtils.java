// Stand-in for the ad SDK's view helpers.
package com.xm.ark.adcore.ad.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
