/*
 * Resolves the eleven child views of the adapter_holder_middle_ad layout into public final fields,
 * so a holder reads them without repeated findViewById calls. Both inflate overloads funnel into
 * bind, which checks every id in a fixed order and throws on the first one that is absent. The
 * root is cast to FrameLayout only after all lookups pass, so a layout whose top element is
 * another type fails with ClassCastException at that point. The fields are set once in the private
 * constructor and never change, so one binding stays tied to one inflated tree.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

public final class AdapterHolderMiddleAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final FrameLayout wallpaperLayout;

  @NonNull
  public final ImageView wallpaperImage;

  @NonNull
  public final TextView tagBadge;

  @NonNull
  public final TextView vipBadge;

  @NonNull
  public final TextView payTag;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final TextView tvPosition;

  private AdapterHolderMiddleAdBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout imageLayout,
      @NonNull FrameLayout wallpaperLayout,
      @NonNull ImageView wallpaperImage,
      @NonNull TextView tagBadge,
      @NonNull TextView vipBadge,
      @NonNull TextView payTag,
      @NonNull TextView tvTitle,
      @NonNull FrameLayout adLayout,
      @NonNull FrameLayout adContainer,
      @NonNull ImageView loadingImage,
      @NonNull TextView tvPosition) {
    this.rootView = rootView;
    this.imageLayout = imageLayout;
    this.wallpaperLayout = wallpaperLayout;
    this.wallpaperImage = wallpaperImage;
    this.tagBadge = tagBadge;
    this.vipBadge = vipBadge;
    this.payTag = payTag;
    this.tvTitle = tvTitle;
    this.adLayout = adLayout;
    this.adContainer = adContainer;
    this.loadingImage = loadingImage;
    this.tvPosition = tvPosition;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHolderMiddleAdBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are derived from a container, and with attachToParent
    // false nothing is added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHolderMiddleAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The optional addView that follows appends root as the
    // parent's last child, using the layout params the inflater built from parent.
    View root = inflater.inflate(R.layout.adapter_holder_middle_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHolderMiddleAdBinding bind(@NonNull View rootView) {
    // id always holds the identifier of the lookup in progress, so after a break it names exactly
    // the view that was not found. For example, with pay_tag absent, five lookups succeed and the
    // sixth fails. The message then names pay_tag, and ad_container and the later ids are never
    // searched.
    int id;
    missingId: {
      id = R.id.image_layout;
      FrameLayout imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.wallpaper_layout;
      FrameLayout wallpaperLayout = rootView.findViewById(id);
      if (wallpaperLayout == null) {
        break missingId;
      }

      id = R.id.wallpaper_image;
      ImageView wallpaperImage = rootView.findViewById(id);
      if (wallpaperImage == null) {
        break missingId;
      }

      id = R.id.tag_badge;
      TextView tagBadge = rootView.findViewById(id);
      if (tagBadge == null) {
        break missingId;
      }

      id = R.id.vip_badge;
      TextView vipBadge = rootView.findViewById(id);
      if (vipBadge == null) {
        break missingId;
      }

      id = R.id.pay_tag;
      TextView payTag = rootView.findViewById(id);
      if (payTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ad_layout;
      FrameLayout adLayout = rootView.findViewById(id);
      if (adLayout == null) {
        break missingId;
      }

      // findViewById searches the root and all of its descendants and returns the first match. If
      // ad_container appears more than once, only that first view is bound.
      id = R.id.ad_container;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.loading_image;
      ImageView loadingImage = rootView.findViewById(id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tvPosition = rootView.findViewById(id);
      if (tvPosition == null) {
        break missingId;
      }

      return new AdapterHolderMiddleAdBinding((FrameLayout) rootView,
          imageLayout,
          wallpaperLayout,
          wallpaperImage,
          tagBadge,
          vipBadge,
          payTag,
          tvTitle,
          adLayout,
          adContainer,
          loadingImage,
          tvPosition);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException itself if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
