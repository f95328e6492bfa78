/*
 * Binds a tree containing a video frame, a cover image and a LazyControlView detail bar, and keeps
 * the root as a plain View. Only bind exists, so inflation happens elsewhere. This class just
 * checks that all three ids are present.
 */
package com.wk.wallpaper.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;
import com.wk.wallpaper.realpage.details.view.real.LazyControlView;

public final class ViewDynamicWallpaperLazyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LazyControlView detailBar;

  private ViewDynamicWallpaperLazyBinding(@NonNull View rootView, @NonNull FrameLayout videoContainer,
      @NonNull ImageView ivCover, @NonNull LazyControlView detailBar) {
    this.rootView = rootView;
    this.videoContainer = videoContainer;
    this.ivCover = ivCover;
    this.detailBar = detailBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDynamicWallpaperLazyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run video_container, then iv_cover, then detail_bar. The first absent one is the
      // one named in the exception.
      id = R.id.video_container;
      FrameLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.detail_bar;
      // The LazyControlView type is enforced by the assignment cast, so another class under
      // detail_bar throws ClassCastException.
      LazyControlView detailBar = rootView.findViewById(id);
      if (detailBar == null) {
        break missingId;
      }

      return new ViewDynamicWallpaperLazyBinding(rootView, videoContainer, ivCover, detailBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
