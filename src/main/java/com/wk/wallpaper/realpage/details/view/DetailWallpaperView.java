/*
 * The contract between the detail pager and its pages. Every page must give its record and type,
 * accept visibility changes and bind a record; everything else is an optional hook with an empty
 * default.
 */
package com.wk.wallpaper.realpage.details.view;

import com.wk.wallpaper.bean.WallPaperSourceBean;

import unnamed.WallpaperItem;

/** A page of the wallpaper detail pager; each item view overrides the hooks it uses. */
public interface DetailWallpaperView {
    WallPaperSourceBean.RecordsBean getData();

    int getWallpaperType();

    void setUserVisible(boolean visible);

    void bindData(WallPaperSourceBean.RecordsBean data, int displayMode, String from);

    default void openPreview(WallpaperItem item, boolean loading, int fromPage) {
    }

    default void updateFavorite(boolean favorite) {
    }

    default void onPlayerState(int state) {
    }

    default void onRelease() {
    }

    default void loadThumbnail() {
    }

    default void stopPlayback() {
    }

    default void applyWallpaper(WallpaperItem item, boolean canChange) {
    }

    default void downloadVideo() {
    }

    /** The page left the screen. */
    default void release() {
        // release goes through onRelease, so a page overrides only onRelease to clean up.
        onRelease();
    }
}
