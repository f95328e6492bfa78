/*
 * Binds an existing view tree holding a player container, a loading view, a tip label, and two
 * control groups with their switch, button, icon and text. Only bind is offered, so the caller
 * supplies a tree built elsewhere, and the root is kept as a plain View with no cast. Every id
 * except player_container carries a unity_ prefix. bind checks them in field order.
 */
package com.wk.wallpaper.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;
import com.wk.wallpaper.realpage.wallpaper4d.view.UnityLoadingView;

public final class LayoutUnityControlItemBinding implements ViewBinding {
  /**
   * Kept untyped, so any view type at the root is accepted, and getRoot returns it as View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final UnityLoadingView loadingView;

  @NonNull
  public final TextView tipView;

  @NonNull
  public final View normalLayout;

  @NonNull
  public final ImageView audioSwitch;

  @NonNull
  public final View previewLayout;

  @NonNull
  public final View previewButton;

  @NonNull
  public final ImageView previewIcon;

  @NonNull
  public final TextView previewText;

  private LayoutUnityControlItemBinding(@NonNull View rootView, @NonNull FrameLayout playerContainer,
      @NonNull UnityLoadingView loadingView, @NonNull TextView tipView, @NonNull View normalLayout,
      @NonNull ImageView audioSwitch, @NonNull View previewLayout, @NonNull View previewButton,
      @NonNull ImageView previewIcon, @NonNull TextView previewText) {
    this.rootView = rootView;
    this.playerContainer = playerContainer;
    this.loadingView = loadingView;
    this.tipView = tipView;
    this.normalLayout = normalLayout;
    this.audioSwitch = audioSwitch;
    this.previewLayout = previewLayout;
    this.previewButton = previewButton;
    this.previewIcon = previewIcon;
    this.previewText = previewText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUnityControlItemBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id before searching, and a break leaves the last attempted id behind
    // for the message. With unity_audio_switch absent, four views are found and the fifth lookup
    // stops the block.
    int id;
    missingId: {
      id = R.id.player_container;
      FrameLayout playerContainer = rootView.findViewById(id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.unity_loading_view;
      // The assignment casts to UnityLoadingView, so a different view class under
      // unity_loading_view throws ClassCastException instead of the missing-view error.
      UnityLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.unity_tip_view;
      TextView tipView = rootView.findViewById(id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.unity_normal_layout;
      View normalLayout = rootView.findViewById(id);
      if (normalLayout == null) {
        break missingId;
      }

      id = R.id.unity_audio_switch;
      ImageView audioSwitch = rootView.findViewById(id);
      if (audioSwitch == null) {
        break missingId;
      }

      id = R.id.unity_preview_layout;
      View previewLayout = rootView.findViewById(id);
      if (previewLayout == null) {
        break missingId;
      }

      // Views typed as View, such as this one, are checked only for presence, not for their class.
      id = R.id.unity_preview_button;
      View previewButton = rootView.findViewById(id);
      if (previewButton == null) {
        break missingId;
      }

      id = R.id.unity_preview_icon;
      ImageView previewIcon = rootView.findViewById(id);
      if (previewIcon == null) {
        break missingId;
      }

      id = R.id.unity_preview_text;
      TextView previewText = rootView.findViewById(id);
      if (previewText == null) {
        break missingId;
      }

      return new LayoutUnityControlItemBinding(rootView, playerContainer, loadingView, tipView, normalLayout,
          audioSwitch, previewLayout, previewButton, previewIcon, previewText);
    }
    // Resolving the name needs the root's Resources, which the view provides from its context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
