/*
 * Binds the fragment_wallpaper_common_list layout: a refresh wrapper, the list, an empty-state
 * group with an image and tip text, and a back-to-top label. bind casts the root once up front,
 * then resolves the remaining six ids in order and throws on the first one missing. inflate always
 * finishes through bind, so every instance has all fields set.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wk.wallpaper.R;

public final class FragmentWallpaperCommonListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is not a child lookup: bind assigns the root itself here, so rootLayout and getRoot()
   * return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView backToTop;

  private FragmentWallpaperCommonListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootLayout,
      @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout emptyLayout,
      @NonNull ImageView ivEmpty,
      @NonNull TextView tvTip,
      @NonNull TextView backToTop) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
    this.ivEmpty = ivEmpty;
    this.tvTip = tvTip;
    this.backToTop = backToTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWallpaperCommonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWallpaperCommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wallpaper_common_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWallpaperCommonListBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a non-FrameLayout root fails with ClassCastException
    // even when every child id is present.
    FrameLayout rootLayout = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // findViewById searches the whole subtree, so recycler_view is found whether it sits inside
      // refresh_layout or beside it.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // back_to_top is the last check. Reaching the return below requires the root cast and all
      // six child lookups to succeed.
      id = R.id.back_to_top;
      TextView backToTop = rootView.findViewById(id);
      if (backToTop == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail here, since the earlier one already
      // succeeded.
      return new FragmentWallpaperCommonListBinding((FrameLayout) rootView,
          rootLayout,
          refreshLayout,
          recyclerView,
          emptyLayout,
          ivEmpty,
          tvTip,
          backToTop);
    }
    // Only the first missing id is named. For instance, a layout lacking both empty_layout and
    // tv_tip reports empty_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
