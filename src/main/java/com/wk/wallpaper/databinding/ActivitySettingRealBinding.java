/*
 * Ties layout activity_setting_real to its title, subtitle, action text, back button and bottom
 * view under a LinearLayout root. inflate builds the tree and bind casts the root. The constructor
 * finds each child by id through require, throwing NullPointerException with the resource name of
 * the first missing one.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.wk.wallpaper.R;

/** View binding of layout activity_setting_real. */
public final class ActivitySettingRealBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  /**
   * The root itself, not a looked-up child, so rootLayout and getRoot are the same object.
   */
  @NonNull public final android.widget.LinearLayout rootLayout;
  @NonNull public final android.widget.ImageView backButton;
  @NonNull public final android.widget.TextView titleText;
  @NonNull public final android.widget.TextView subtitleText;
  /**
   * Typed as plain View, so any view class under bottom_view passes the assignment.
   */
  @NonNull public final android.view.View bottomView;
  @NonNull public final android.widget.TextView actionText;

  private ActivitySettingRealBinding(android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    rootLayout = rootView;
    backButton = require(rootView, R.id.back_button);
    titleText = require(rootView, R.id.title_text);
    subtitleText = require(rootView, R.id.subtitle_text);
    bottomView = require(rootView, R.id.bottom_view);
    actionText = require(rootView, R.id.action_text);
  }

  @Override @NonNull public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull public static ActivitySettingRealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static ActivitySettingRealBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root takes parent's layout params but is attached only by addView; attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting_real, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ActivitySettingRealBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout fails this cast with ClassCastException before any lookup.
    return new ActivitySettingRealBinding((android.widget.LinearLayout) rootView);
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T require(View root, int id) {
    View v = root.findViewById(id);
    // Example: without action_text the message ends in com.wk.wallpaper:id/action_text, and no
    // binding is returned.
    if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    return (T) v;
  }
}
