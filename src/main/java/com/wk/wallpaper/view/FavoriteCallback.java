/*
 * Implemented by the bar; callers push the favourite flag and the count separately.
 */
package com.wk.wallpaper.view;

/** A control bar that shows a wallpaper's favourite state and count. */
public interface FavoriteCallback {
    void setFavorite(boolean favorite);

    void setFavoriteNum(int num);
}
