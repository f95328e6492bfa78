/*
 * Drives one MediaPlayer through set source, start, prepare and play, with two flags tracking the
 * prepare state. setDataSource stores a path, start begins an async prepare, and the prepared
 * listener starts playback and marks the player prepared. Later start calls just resume.
 */
package com.wk.callmodule.ui.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * The call show's video player over the platform MediaPlayer (ijkplayer's native libraries are not part of this
 * build). The video loops; volume and size listener survive reset().
 */
public class IjkVideoPlayer implements VideoPlayer {
    private static final String TAG = "IjkVideoPlayer";

    private final MediaPlayer player = new MediaPlayer();
    private String path;
    private boolean prepared;
    private boolean preparing;

    public IjkVideoPlayer(Context context) {
        player.setLooping(true);
        player.setOnPreparedListener(mp -> {
            preparing = false;
            prepared = true;
            mp.start();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "cannot play " + path + ": " + what + "/" + extra);
            preparing = false;
            // Returning true marks the error handled, so MediaPlayer does not go on to report
            // completion.
            return true;
        });
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener((mp, width, height) -> listener.onVideoSizeChanged(width, height));
    }

    @Override
    public void setDataSource(String path) {
        // A new source is ignored once the player is preparing or prepared. reset must come first,
        // since it clears both flags and the path.
        if (prepared || preparing) return;
        this.path = path;
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + path, e);
            // Clearing the path keeps start from preparing a source that failed to open.
            this.path = null;
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void start() {
        // Once prepared, start resumes playback. Before that, it only begins one async prepare,
        // and playback then begins in the prepared listener.
        if (prepared) {
            player.start();
        } else if (path != null && !preparing) {
            preparing = true;
            player.prepareAsync();
        }
    }

    @Override
    public void pause() {
        if (prepared && player.isPlaying()) player.pause();
    }

    @Override
    public void reset() {
        prepared = false;
        preparing = false;
        path = null;
        player.reset();
        // Looping is set again so the next source loops like the first.
        player.setLooping(true);
    }

    @Override
    public void release() {
        prepared = false;
        preparing = false;
        player.release();
    }
}
