/*
 * Forwards unchanged to NavigationUtil.navigate, so a null context, an empty URL or a routing
 * failure is handled there, never thrown here.
 */
package com.wk.wallpaper.utils;

import android.content.Context;

/** Opens a web page (or a route) as NavigationUtil does; the flag's meaning is hidden. */
public final class WebPageHelper {
    private WebPageHelper() {
    }

    public static void openPage(Context context, String url, boolean flag) {
        NavigationUtil.navigate(context, url, flag);
    }
}
