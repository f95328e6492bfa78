/*
 * Ties layout activity_aboutus to typed fields. inflate builds the view tree and passes it to
 * bind. bind casts the root to LinearLayout, and the constructor finds every child by id through
 * require. A missing id throws at once, so every field of a binding that exists is non-null.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.wk.wallpaper.R;

/** View binding of layout activity_aboutus. */
public final class ActivityAboutusBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  /**
   * The root itself, not a looked-up child; getRoot returns the same object.
   */
  @NonNull public final android.widget.LinearLayout rootLayout;
  @NonNull public final android.widget.ImageView ivBack;
  @NonNull public final android.widget.TextView tvPageTitle;
  @NonNull public final android.widget.LinearLayout llFeedback;
  @NonNull public final android.widget.TextView tvFeedback;
  @NonNull public final android.widget.LinearLayout llAgreement;
  @NonNull public final android.widget.TextView tvAgreement;
  @NonNull public final android.widget.LinearLayout llPolicy;
  @NonNull public final android.widget.TextView tvPolicy;
  @NonNull public final android.widget.LinearLayout llSetting;
  @NonNull public final android.widget.TextView tvSetting;

  private ActivityAboutusBinding(android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    rootLayout = rootView;
    // The cast to each field's type happens on assignment, so a view of another type under the id
    // throws ClassCastException here.
    ivBack = require(rootView, R.id.iv_back);
    tvPageTitle = require(rootView, R.id.tv_page_title);
    llFeedback = require(rootView, R.id.ll_feedback);
    tvFeedback = require(rootView, R.id.tv_feedback);
    llAgreement = require(rootView, R.id.ll_agreement);
    tvAgreement = require(rootView, R.id.tv_agreement);
    llPolicy = require(rootView, R.id.ll_policy);
    tvPolicy = require(rootView, R.id.tv_policy);
    llSetting = require(rootView, R.id.ll_setting);
    tvSetting = require(rootView, R.id.tv_setting);
  }

  @Override @NonNull public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull public static ActivityAboutusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static ActivityAboutusBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root that parent's layout params, while attaching waits
    // for addView; attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_aboutus, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ActivityAboutusBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout fails this cast with ClassCastException.
    return new ActivityAboutusBinding((android.widget.LinearLayout) rootView);
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T require(View root, int id) {
    View v = root.findViewById(id);
    // The message names the id by its resource name, for example com.wk.wallpaper:id/iv_back.
    if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    return (T) v;
  }
}
