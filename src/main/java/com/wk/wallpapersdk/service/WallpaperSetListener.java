package com.wk.wallpapersdk.service;

import android.app.Activity;

/** A screen that applies a wallpaper and hears whether it was set. */
public interface WallpaperSetListener {
    Activity getContext();

    void onRefreshResult(boolean success);
}
