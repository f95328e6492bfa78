/*
 * The service calls setDataSource, setVolume, setSurface and then prepare; start and pause follow
 * visibility, and release ends the player. reset returns it to a state where a new source can be
 * set.
 */
package com.wk.wallpapersdk.media;

import android.view.Surface;

/** A video player that renders the live wallpaper's file into a surface. */
public interface WallpaperPlayer {

    interface VideoSizeListener {
        /**
         * Reports the video's size in pixels when it becomes known or changes.
         */
        void onVideoSizeChanged(int width, int height);
    }

    void setDataSource(String path);

    void setVolume(float left, float right);

    void setVideoSizeListener(VideoSizeListener listener);

    void setSurface(Surface surface);

    void reset();

    /** Prepares the source asynchronously and starts looping playback once it is ready. */
    void prepare();

    void start();

    void pause();

    boolean isPlaying();

    void release();
}
