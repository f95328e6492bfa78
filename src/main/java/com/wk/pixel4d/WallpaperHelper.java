/*
 * Marks the shared 4D theme state as changed, so the wallpaper engine the chooser starts reloads
 * the theme.
 */
package com.wk.pixel4d;

import android.app.Activity;

import com.wk.pixel4d.common.ThemeController;

/** Steps before the system's live-wallpaper chooser starts the 4D wallpaper. */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** The engine the chooser creates reads the theme just applied, as a changed theme it loads anew. */
    public static void prepare(Activity activity) {
        // themeState is pointed at the singleton before the flag is set, because readers go
        // through that static field.
        ThemeController.themeState = ThemeController.getInstance();
        ThemeController.themeState.setThemeChanged(true);
    }
}
