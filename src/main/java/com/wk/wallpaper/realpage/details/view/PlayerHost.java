/*
 * Every method has a default, so an implementer overrides only what it supports. A host that
 * overrides nothing reports no record, no player and type 0, and ignores every action.
 */
package com.wk.wallpaper.realpage.details.view;

import com.wk.wallpaper.bean.WallPaperSourceBean;

/** A view that shows a wallpaper and can host the shared VideoPlayView; each host overrides the hooks it uses. */
public interface PlayerHost {
    default WallPaperSourceBean.RecordsBean getData() {
        return null;
    }

    default VideoPlayView getVideoPlayView() {
        return null;
    }

    /**
     * Returns 0 unless overridden; elsewhere in these screens, 1 stands for a video.
     */
    default int getWallpaperType() {
        return 0;
    }

    default void setData(WallPaperSourceBean.RecordsBean data) {
    }

    default void bindData(WallPaperSourceBean.RecordsBean data) {
    }

    default void bindVideoPlayView(VideoPlayView view, int position) {
    }

    default void attachVideoPlayView(VideoPlayView view, int position) {
    }

    default void startPlay(int position) {
    }

    default void seekTo(int position) {
    }

    default void setPlayPosition(int position) {
    }

    default void release() {
    }

    default void onDestroy() {
    }

    default void pause() {
    }

    default void resume() {
    }
}
