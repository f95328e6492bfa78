/*
 * Returns a new MediaPlayer-based player on each call; type and context do not affect the result.
 */
package com.wk.wallpapersdk.media;

import android.content.Context;

/** Makes the wallpaper's video player; the platform MediaPlayer serves every type. */
public final class PlayerFactory {
    private PlayerFactory() {
    }

    public static WallpaperPlayer createPlayer(int type, Context context) {
        return new MediaWallpaperPlayer();
    }
}
