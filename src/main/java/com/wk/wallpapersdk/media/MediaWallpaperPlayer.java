/*
 * Wraps one MediaPlayer plus a prepared flag: prepare moves it from idle through an async prepare
 * to playing, and start, pause and isPlaying check the flag first so they never touch an
 * unprepared player. reset and release clear the flag; after reset, setDataSource and prepare can
 * run again with the stored volume.
 */
package com.wk.wallpapersdk.media;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

/**
 * WallpaperPlayer over the platform MediaPlayer. It keeps the path and volume, so that they
 * survive reset(); playback loops and starts as soon as the source is prepared.
 */
final class MediaWallpaperPlayer implements WallpaperPlayer {
    private static final String TAG = "WallpaperPlayer";

    private MediaPlayer player = new MediaPlayer();
    private String path;
    private float left = 1f;
    private float right = 1f;
    private boolean prepared;

    @Override
    public void setDataSource(String path) {
        // Only stored; the player gets it in prepare.
        this.path = path;
    }

    @Override
    public void setVolume(float left, float right) {
        // Stored as well as applied, because prepare re-applies it after a reset.
        this.left = left;
        this.right = right;
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    @Override
    public void setVideoSizeListener(VideoSizeListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null
                : (mp, width, height) -> listener.onVideoSizeChanged(width, height));
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void reset() {
        // Cleared first so start and pause do nothing until the next prepare completes.
        prepared = false;
        player.reset();
    }

    @Override
    public void prepare() {
        // Without a path the player is left idle and prepared stays false.
        if (path == null || path.isEmpty()) {
            Log.w(TAG, "no wallpaper file to play");
            return;
        }
        try {
            player.setDataSource(path);
            player.setLooping(true);
            player.setVolume(left, right);
            // Playback starts in the prepared callback, not after prepareAsync returns, since
            // preparing finishes later.
            player.setOnPreparedListener(mp -> {
                prepared = true;
                mp.start();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "cannot play " + path + ": " + what + "/" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call a
                // completion listener.
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            // setDataSource can throw for a bad path or a player not in its idle state; the
            // failure is only logged and prepared stays false.
            Log.e(TAG, "cannot open " + path, e);
        }
    }

    @Override
    public void start() {
        if (prepared && !player.isPlaying()) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public void release() {
        prepared = false;
        player.release();
    }
}
