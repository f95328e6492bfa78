/*
 * Each engine owns a player that lives from surface creation to surface destruction: creating the
 * surface reads the stored file path and mute setting, binds the player to the surface and
 * prepares it, visibility changes start or pause it, and destroying the surface releases it.
 * setToWallpaper is the static entry that sends the user to the system screen where this service
 * is chosen.
 */
package com.wk.wallpapersdk.service;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.wk.wallpapersdk.media.PlayerFactory;
import com.wk.wallpapersdk.media.WallpaperPlayer;

import unnamed.WallpaperHelper;

/** The video live wallpaper: loops the file WallpaperHelper stores, muted when it says so. */
public class VideoWallpaperService extends WallpaperService {

    /** Opens the system's live-wallpaper preview for this service. */
    public static void setToWallpaper(Activity activity) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, VideoWallpaperService.class));
        // Any failure to open the picker, such as no activity handling the action, is logged and
        // the call returns normally.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("VideoWallpaper", "no live wallpaper picker", e);
        }
    }

    @Override
    public Engine onCreateEngine() {
        // A new engine per request, so the preview and the home screen each get their own player.
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        private WallpaperPlayer player;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Path and mute are read once here, so a change made later applies only when a new
            // surface is created.
            player = PlayerFactory.createPlayer(2, VideoWallpaperService.this);
            player.setDataSource(WallpaperHelper.getWallpaperPath(VideoWallpaperService.this));
            float volume = WallpaperHelper.isMuted(VideoWallpaperService.this) ? 0f : 1f;
            player.setVolume(volume, volume);
            player.setSurface(holder.getSurface());
            player.prepare();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // No player exists before the first surface or after onSurfaceDestroyed.
            if (player == null) {
                return;
            }
            if (visible) {
                player.start();
            } else {
                player.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (player != null) {
                player.release();
                // Dropping the released player makes later visibility calls skip it instead of
                // using a released MediaPlayer.
                player = null;
            }
        }
    }
}
