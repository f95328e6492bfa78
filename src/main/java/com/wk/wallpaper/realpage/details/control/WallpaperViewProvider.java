/*
 * Holds nothing and does nothing: the constructor ignores both of its arguments.
 */
package com.wk.wallpaper.realpage.details.control;

import android.app.Activity;

/** Made by the detail screen with its host and entry; the screen asks nothing of it. */
public class WallpaperViewProvider {
    public WallpaperViewProvider(Activity activity, int from) {
    }
}
