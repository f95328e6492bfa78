/*
 * Keeps no state. bindView asks the given page to load its cover first and then to play the video
 * at the given position.
 */
package com.wk.wallpaper.realpage.details.control.impl;

import android.app.Activity;

import com.wk.wallpaper.realpage.details.view.real.LazyDynamicWallpaperView;

/** Starts the selected video page: its cover, then the shared player on it. */
public class LazyControlImpl {
    public LazyControlImpl(Activity activity) {
    }

    public void bindView(LazyDynamicWallpaperView view, int position) {
        view.loadThumbnail();
        view.playItem(position);
    }
}
