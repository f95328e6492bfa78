/*
 * Reports whether setting a wallpaper worked, and supplies the Activity the setting runs in.
 */
package com.wk.wallpapersdk.service;

import android.app.Activity;

/** Hears how setting a wallpaper ended. */
public interface WallpaperSetListener {
    void onRefreshResult(boolean success);

    Activity getContext();
}
