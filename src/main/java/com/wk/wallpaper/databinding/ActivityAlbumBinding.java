/*
 * Ties layout activity_album to seventeen typed fields under a FrameLayout root. inflate builds
 * the tree and bind casts the root. The constructor finds each view by id through require, in
 * field order. The first missing id throws a NullPointerException and no binding is returned.
 * Unlike some bindings here there is no field for the root, so getRoot is the only way to it.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.wk.wallpaper.R;

/** View binding of layout activity_album. */
public final class ActivityAlbumBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final android.widget.LinearLayout albumContainer;
  @NonNull public final android.widget.RelativeLayout rlTitleBar;
  @NonNull public final android.widget.ImageView ivBack;
  @NonNull public final android.widget.TextView tvAlbumTitle;
  @NonNull public final androidx.recyclerview.widget.RecyclerView rvAlbum;
  @NonNull public final android.widget.TextView tvPreview;
  @NonNull public final android.widget.TextView tvConfirm;
  @NonNull public final android.widget.FrameLayout previewContainer;
  @NonNull public final android.widget.ImageView ivPreviewImage;
  @NonNull public final android.widget.FrameLayout videoLayout;
  @NonNull public final android.widget.FrameLayout videoPlayerContainer;
  @NonNull public final android.widget.ImageView ivVideoCover;
  @NonNull public final android.widget.ProgressBar loadingView;
  @NonNull public final android.widget.ImageView ivPreviewBack;
  @NonNull public final android.widget.TextView tvPreviewTitle;
  @NonNull public final android.widget.ImageView ivPreviewSelect;
  @NonNull public final android.widget.TextView tvPreviewConfirm;

  private ActivityAlbumBinding(android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    // findViewById searches the whole subtree, so a view is found however deeply it is nested; if
    // an id repeats, the first match is taken.
    albumContainer = require(rootView, R.id.album_container);
    rlTitleBar = require(rootView, R.id.rl_title_bar);
    ivBack = require(rootView, R.id.iv_back);
    tvAlbumTitle = require(rootView, R.id.tv_album_title);
    rvAlbum = require(rootView, R.id.rv_album);
    tvPreview = require(rootView, R.id.tv_preview);
    tvConfirm = require(rootView, R.id.tv_confirm);
    previewContainer = require(rootView, R.id.preview_container);
    ivPreviewImage = require(rootView, R.id.iv_preview_image);
    videoLayout = require(rootView, R.id.video_layout);
    // Each lookup is independent; this field does not depend on its parent videoLayout having been
    // found first, only on the id being somewhere under the root.
    videoPlayerContainer = require(rootView, R.id.video_player_container);
    ivVideoCover = require(rootView, R.id.iv_video_cover);
    loadingView = require(rootView, R.id.loading_view);
    ivPreviewBack = require(rootView, R.id.iv_preview_back);
    tvPreviewTitle = require(rootView, R.id.tv_preview_title);
    ivPreviewSelect = require(rootView, R.id.iv_preview_select);
    tvPreviewConfirm = require(rootView, R.id.tv_preview_confirm);
  }

  @Override @NonNull public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is created with parent's layout params but not attached, and addView attaches it
    // only when asked; attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_album, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ActivityAlbumBinding bind(@NonNull View rootView) {
    // A root of any type other than FrameLayout fails this cast with ClassCastException before any
    // lookup happens.
    return new ActivityAlbumBinding((android.widget.FrameLayout) rootView);
  }

  /**
   * The cast to T is unchecked because generics are erased; the real type check happens where the
   * result is assigned to a field.
   */
  @SuppressWarnings("unchecked")
  private static <T extends View> T require(View root, int id) {
    View v = root.findViewById(id);
    // Example: without rl_title_bar the message ends in com.wk.wallpaper:id/rl_title_bar, and
    // albumContainer's earlier lookup is discarded with the failed constructor.
    if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    return (T) v;
  }
}
