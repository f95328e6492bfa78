/*
 * Every launch variant, and setWallpaper, funnels into open, which builds one ACTION_VIEW intent
 * from the record's full source URL; the variants without an activity argument use ActivityUtils'
 * top activity. No outcome reaches the caller: a missing activity, record or URL, or no app able
 * to view, ends quietly.
 */
package com.wk.wallpaper.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean;

import unnamed.WallpaperItem;

/**
 * Shows a wallpaper full-screen in the device's viewer (ACTION_VIEW, video for type 1, else image),
 * from where the system offers to use it. The callers' menu position, item, loading flag and kind
 * do not change that.
 */
public final class PreviewLauncher {
    public static final int FROM_DETAIL = 1;
    private static final String TAG = "PreviewLauncher";
    /**
     * Single eager instance; the class keeps no state, so all getInstance callers share it.
     */
    private static final PreviewLauncher INSTANCE = new PreviewLauncher();

    private PreviewLauncher() {
    }

    public static PreviewLauncher getInstance() {
        return INSTANCE;
    }

    public void launch(RecordsBean data) {
        // The top activity can be null when none is running, and then open returns without doing
        // anything.
        open(ActivityUtils.getTopActivity(), data);
    }

    public void launch(Activity activity, RecordsBean data, boolean home, int position, WallpaperItem item,
                       boolean locked, int kind) {
        open(activity, data);
    }

    public void launchDynamic(Activity activity, RecordsBean data, boolean home, int fromPage, WallpaperItem item,
                              boolean loading, int kind) {
        open(activity, data);
    }

    public void launchStatic(Activity activity, RecordsBean data, int fromPage, WallpaperItem item,
                             boolean loading, int kind) {
        open(activity, data);
    }

    public void setWallpaper(RecordsBean data, WallpaperItem item, boolean canChange, int from) {
        open(ActivityUtils.getTopActivity(), data);
    }

    private void open(Context from, RecordsBean data) {
        // Any missing input ends the launch silently; nothing is logged in this case.
        if (from == null || data == null || TextUtils.isEmpty(data.getSourceUrl())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse(data.getSourceUrl()), data.getType() == 1 ? "video/*" : "image/*");
        try {
            from.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "nothing can show " + data.getSourceUrl());
        }
    }
}
