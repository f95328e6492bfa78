/*
 * Binds the views of layout activity_album_fake. inflate builds the view tree, bind wraps a root
 * that must be a FrameLayout, and the private constructor looks up every child by id through
 * require, failing on the first absent one. Callers get typed fields for the album list, the
 * toolbar and the preview overlay with its image, video container and loading spinner.
 */
package com.beckonandroid.server.ctseligib.a.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.beckonandroid.server.ctseligib.a.R;

/** View binding of layout activity_album_fake. */
public final class ActivityAlbumFakeBinding implements ViewBinding {
  /**
   * The root handed to bind, returned unchanged by getRoot.
   */
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final android.widget.LinearLayout clAlbumContent;
  @NonNull public final android.widget.RelativeLayout rlToolbar;
  @NonNull public final android.widget.ImageView ivBack;
  @NonNull public final android.widget.TextView tvAlbumName;
  @NonNull public final androidx.recyclerview.widget.RecyclerView rvAlbum;
  @NonNull public final android.widget.TextView tvPreview;
  @NonNull public final android.widget.TextView tvNext;
  @NonNull public final android.widget.FrameLayout clPreview;
  @NonNull public final android.widget.ImageView ivPreviewImage;
  @NonNull public final android.widget.FrameLayout flVideoContainer;
  @NonNull public final android.widget.FrameLayout viewVideoItemVideoParent;
  @NonNull public final android.widget.ImageView ivVideoCover;
  @NonNull public final android.widget.ProgressBar viewLoading;
  @NonNull public final android.widget.ImageView ivPreviewBack;
  @NonNull public final android.widget.TextView tvPreviewTitle;
  @NonNull public final android.widget.ImageView ivPreviewSelect;
  @NonNull public final android.widget.TextView tvUpload;

  /**
   * Lookups run in field order, so if several ids are absent the exception names the first one in
   * this list: cl_album_content comes before rl_toolbar, and so on.
   */
  private ActivityAlbumFakeBinding(android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    clAlbumContent = require(rootView, R.id.cl_album_content);
    rlToolbar = require(rootView, R.id.rl_toolbar);
    ivBack = require(rootView, R.id.iv_back);
    tvAlbumName = require(rootView, R.id.tv_album_name);
    rvAlbum = require(rootView, R.id.rv_album);
    tvPreview = require(rootView, R.id.tv_preview);
    tvNext = require(rootView, R.id.tv_next);
    clPreview = require(rootView, R.id.cl_preview);
    ivPreviewImage = require(rootView, R.id.iv_preview_image);
    flVideoContainer = require(rootView, R.id.fl_video_container);
    viewVideoItemVideoParent = require(rootView, R.id.view_video_item_video_parent);
    ivVideoCover = require(rootView, R.id.iv_video_cover);
    viewLoading = require(rootView, R.id.view_loading);
    ivPreviewBack = require(rootView, R.id.iv_preview_back);
    tvPreviewTitle = require(rootView, R.id.tv_preview_title);
    ivPreviewSelect = require(rootView, R.id.iv_preview_select);
    tvUpload = require(rootView, R.id.tv_upload);
  }

  @Override @NonNull public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes yield no layout params, so the caller supplies
   * them when adding the view.
   */
  @NonNull public static ActivityAlbumFakeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only to build layout params; attaching is done afterwards by
   * addView, and attachToParent true with a null parent throws a NullPointerException there.
   */
  @NonNull public static ActivityAlbumFakeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_album_fake, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  /**
   * Throws ClassCastException if the root is not a FrameLayout.
   */
  @NonNull public static ActivityAlbumFakeBinding bind(@NonNull View rootView) {
    return new ActivityAlbumFakeBinding((android.widget.FrameLayout) rootView);
  }

  /**
   * The cast is unchecked and T comes from the field being assigned. A view of the wrong class
   * therefore fails with ClassCastException at that assignment, while a missing view fails here
   * with the id's resource name.
   */
  @SuppressWarnings("unchecked")
  private static <T extends View> T require(View root, int id) {
    View v = root.findViewById(id);
    if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    return (T) v;
  }
}
