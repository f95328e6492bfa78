/*
 * Resolves a wallpaper ImageView and a LazyControlView detail bar from an already built tree and
 * keeps the root untyped. bind returns a binding only when both ids exist. Otherwise it throws,
 * naming the missing one.
 */
package com.wk.wallpaper.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;
import com.wk.wallpaper.realpage.details.view.real.LazyControlView;

public final class ViewStaticWallpaperLazyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivWallpaper;

  @NonNull
  public final LazyControlView detailBar;

  private ViewStaticWallpaperLazyBinding(@NonNull View rootView, @NonNull ImageView ivWallpaper,
      @NonNull LazyControlView detailBar) {
    this.rootView = rootView;
    this.ivWallpaper = ivWallpaper;
    this.detailBar = detailBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStaticWallpaperLazyBinding bind(@NonNull View rootView) {
    int id;
    // iv_wallpaper is checked first. When both views are missing, the message names iv_wallpaper
    // and detail_bar is never searched.
    missingId: {
      id = R.id.iv_wallpaper;
      ImageView ivWallpaper = rootView.findViewById(id);
      if (ivWallpaper == null) {
        break missingId;
      }

      id = R.id.detail_bar;
      LazyControlView detailBar = rootView.findViewById(id);
      if (detailBar == null) {
        break missingId;
      }

      // No cast is applied to rootView, so any root type is accepted.
      return new ViewStaticWallpaperLazyBinding(rootView, ivWallpaper, detailBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
