/*
 * Contract for the call show's video playback; IjkVideoPlayer implements it over MediaPlayer.
 */
package com.wk.callmodule.ui.media;

import android.view.SurfaceHolder;

/** Plays the call show's video on a surface; start() prepares the source and plays it as soon as it is ready. */
public interface VideoPlayer {

    /**
     * Reports the video's width and height in pixels.
     */
    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int videoWidth, int videoHeight);
    }

    void setVolume(float left, float right);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setDataSource(String path);

    void setDisplay(SurfaceHolder holder);

    void start();

    void pause();

    /**
     * In IjkVideoPlayer, reset is the only way to accept a new source after one was set.
     */
    void reset();

    void release();
}
