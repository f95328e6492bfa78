/*
 * Each play call tears down the previous MediaPlayer and builds a new looping one, so only one
 * video is loaded at a time, and its events carry the index it was started for. The TextureView's
 * surface comes and goes on its own schedule. play attaches the surface when it already exists,
 * and onSurfaceTextureAvailable attaches it to a player created earlier. Once the video is
 * prepared, playback starts at once unless a load-complete runnable is set, in which case the
 * owner decides when to start. Start, pause, resume and release do nothing in states where they do
 * not apply.
 */
package com.wk.wallpaper.realpage.details.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.wk.wallpaper.bean.WallPaperSourceBean;

import java.io.IOException;

/**
 * The one video player the wallpaper pages share: a TextureView over android.media.MediaPlayer. Events go
 * to the listener under every name its users know them by (prepared, started, paused, resumed, completed,
 * stopped, error), each with the index the video was played for.
 */
public class VideoPlayView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "VideoPlayView";

    /** Player events; every listener overrides the ones it needs. */
    public interface OnVideoStateListener {
        default void onPrepared(int index) {
        }

        default void onOpenInput(int index) {
        }

        default void onVideoDecodeStart(int index) {
        }

        default void onLoading(int index) {
        }

        default void onRenderStart(int index) {
        }

        default void onRenderingStart(int index) {
        }

        default void onFirstFrame(int index) {
        }

        default void onPlayStart(int index) {
        }

        default void onPlaying(int index) {
        }

        default void onStart() {
        }

        default void onStarted() {
        }

        default void onVideoStart() {
        }

        default void onBufferingStart(int index) {
        }

        default void onBuffering(int index) {
        }

        default void onBufferingEnd(int index) {
        }

        default void onPause() {
        }

        default void onPause2() {
        }

        default void onUserPause() {
        }

        default void onPaused(int index) {
        }

        default void onUserResume() {
        }

        default void onResumed(int index) {
        }

        default void onPlayEnd(int index) {
        }

        default void onComplete() {
        }

        default void onCompletion() {
        }

        default void onCompleted(int index) {
        }

        default void onStop() {
        }

        default void onStopped() {
        }

        default void onStopped(int index) {
        }

        default void onVideoRelease() {
        }

        default void onError(int code, String message) {
        }
    }

    private final TextureView textureView;
    private Surface surface;
    private MediaPlayer player;
    /**
     * True only between the current player's prepared event and its release; MediaPlayer rejects
     * start and pause before preparation, so every control method checks this flag.
     */
    private boolean prepared;
    /**
     * Kept across videos; each new player gets this volume in play.
     */
    private boolean muted;
    private WallPaperSourceBean.RecordsBean data;
    /**
     * Index of the video currently loaded; listener events carry it, and release still reports it
     * after the player is gone.
     */
    private int index;
    private OnVideoStateListener listener;
    private Runnable loadCompleteListener;

    public VideoPlayView(@NonNull Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnVideoStateListener(OnVideoStateListener listener) {
        this.listener = listener;
    }

    /** Runs once the video is prepared; without one, playback starts by itself. */
    public void setLoadCompleteListener(Runnable listener) {
        this.loadCompleteListener = listener;
    }

    /**
     * Same as startPlay; does nothing until the current video is prepared.
     */
    public void onLoadComplete() {
        startPlay();
    }

    public void bindData(WallPaperSourceBean.RecordsBean data, int index) {
        play(data, index);
    }

    public void play(WallPaperSourceBean.RecordsBean data, int index) {
        // Releasing first stops the old player's callbacks, and onPlayerPrepared also ignores any
        // player that is no longer current.
        releasePlayer();
        this.data = data;
        this.index = index;
        // A null record or an empty URL reports error -1 and leaves no player, so later start,
        // pause and resume calls do nothing.
        if (data == null || TextUtils.isEmpty(data.getSourceUrl())) {
            error(-1, "no video");
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        // Set to loop, so the video keeps repeating for as long as the page shows it.
        mp.setLooping(true);
        // Captures this call's index, so the prepared event names the video it was started for.
        mp.setOnPreparedListener(p -> onPlayerPrepared(p, index));
        mp.setOnErrorListener((p, what, extra) -> {
            error(what, data.getSourceUrl());
            // Returning true marks the error as handled, which keeps MediaPlayer from also calling
            // the completion listener.
            return true;
        });
        mp.setOnInfoListener((p, what, extra) -> {
            // Only the first-frame info is forwarded, under three names; returning false leaves
            // every other info code unhandled.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && listener != null) {
                listener.onRenderStart(index);
                listener.onRenderingStart(index);
                listener.onFirstFrame(index);
            }
            return false;
        });
        mp.setOnCompletionListener(p -> {
            if (listener != null) {
                listener.onPlayEnd(index);
                listener.onComplete();
                listener.onCompletion();
                listener.onCompleted(index);
            }
        });
        try {
            mp.setDataSource(data.getSourceUrl());
            // If the surface does not exist yet, onSurfaceTextureAvailable attaches it later.
            if (surface != null) {
                mp.setSurface(surface);
            }
            setVolume();
            if (listener != null) {
                listener.onLoading(index);
            }
            // Prepares asynchronously: the stream is prepared in the background, and
            // onPlayerPrepared runs when it is ready.
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot open " + data.getSourceUrl(), e);
            // getMessage may be null, and String.valueOf then passes the text "null" instead of a
            // null message.
            error(-1, String.valueOf(e.getMessage()));
        }
    }

    private void onPlayerPrepared(MediaPlayer p, int forIndex) {
        // Ignores a player that a newer play call has since replaced.
        if (p != player) {
            return;
        }
        prepared = true;
        if (listener != null) {
            listener.onPrepared(forIndex);
            listener.onOpenInput(forIndex);
            listener.onVideoDecodeStart(forIndex);
        }
        // Either the runnable decides when to start or playback begins right away, never both.
        if (loadCompleteListener != null) {
            loadCompleteListener.run();
        } else {
            startPlay();
        }
    }

    public void startPlay() {
        // Returns without an event when there is no player, when the video is not yet prepared, or
        // when it is already playing, so repeated calls send the start events only once per start.
        if (player == null || !prepared || player.isPlaying()) {
            return;
        }
        player.start();
        if (listener != null) {
            listener.onPlayStart(index);
            listener.onPlaying(index);
            listener.onStart();
            listener.onStarted();
            listener.onVideoStart();
        }
    }

    public void startPlayback() {
        startPlay();
    }

    public void start() {
        startPlay();
    }

    public void pause() {
        if (player == null || !prepared || !player.isPlaying()) {
            return;
        }
        player.pause();
        if (listener != null) {
            listener.onPause();
            listener.onPause2();
            listener.onUserPause();
            listener.onPaused(index);
        }
    }

    public void resume() {
        if (player == null || !prepared || player.isPlaying()) {
            return;
        }
        player.start();
        if (listener != null) {
            listener.onUserResume();
            listener.onResumed(index);
        }
    }

    public void resumePlay() {
        resume();
    }

    public void resumePlayback() {
        resume();
    }

    public void release() {
        // Remembered before releasing, so stop events fire only when a player actually existed and
        // not after a second release in a row.
        boolean had = player != null;
        releasePlayer();
        // Clearing data makes isSameVideo false for every record until the next play.
        data = null;
        if (had && listener != null) {
            listener.onStop();
            listener.onStopped();
            listener.onStopped(index);
            listener.onVideoRelease();
        }
    }

    public void setIsMute(boolean mute) {
        muted = mute;
        setVolume();
    }

    public boolean isSameVideo(WallPaperSourceBean.RecordsBean other) {
        // Requires both the same id and the same source URL; a null on either side never counts as
        // the same.
        return data != null && other != null && data.getId() == other.getId()
                && TextUtils.equals(data.getSourceUrl(), other.getSourceUrl());
    }

    private void setVolume() {
        if (player != null) {
            // Mute is all or nothing: volume 0 or the full 1 on both channels.
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Reset even without a player, so the guards above treat the view as idle.
        prepared = false;
    }

    private void error(int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        // A new Surface wraps the texture, and a player already created by play gets it at once.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        if (player != null) {
            // Detaches the player before the surface is released, so it stops drawing into it
            // first.
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true tells TextureView it may release the SurfaceTexture now, since nothing
        // here keeps it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }
}
