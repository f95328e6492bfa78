package com.beckonandroid.server.ctseligib.a.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.beckonandroid.server.ctseligib.a.R;

/** View binding of layout fragment_local_wallpaper. */
public final class FragmentLocalWallpaperBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView btnSetting;
  @NonNull public final android.widget.ImageView ivItemImg1;
  @NonNull public final android.widget.ImageView ivItemImg2;
  @NonNull public final android.widget.ImageView ivItemImg3;
  @NonNull public final androidx.recyclerview.widget.RecyclerView rvGalleryFirst;
  @NonNull public final androidx.recyclerview.widget.RecyclerView rvGallerySecond;
  @NonNull public final android.widget.TextView btnAlbumType1;
  @NonNull public final android.widget.TextView btnAlbumType2;

  private FragmentLocalWallpaperBinding(android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    btnSetting = require(rootView, R.id.btn_setting);
    ivItemImg1 = require(rootView, R.id.iv_item_img1);
    ivItemImg2 = require(rootView, R.id.iv_item_img2);
    ivItemImg3 = require(rootView, R.id.iv_item_img3);
    rvGalleryFirst = require(rootView, R.id.rv_gallery_first);
    rvGallerySecond = require(rootView, R.id.rv_gallery_second);
    btnAlbumType1 = require(rootView, R.id.btn_album_type1);
    btnAlbumType2 = require(rootView, R.id.btn_album_type2);
  }

  @Override @NonNull public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull public static FragmentLocalWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static FragmentLocalWallpaperBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_local_wallpaper, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentLocalWallpaperBinding bind(@NonNull View rootView) {
    return new FragmentLocalWallpaperBinding((android.widget.LinearLayout) rootView);
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T require(View root, int id) {
    View v = root.findViewById(id);
    if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    return (T) v;
  }
}
