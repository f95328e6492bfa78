/*
 * Binds the dialog_go_autopermission layout: a FrameLayout root with one LottieAnimationView,
 * reached through lottieView after inflating or binding an existing root.
 */
package com.wk.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.wk.callmodule.R;

public final class DialogGoAutopermissionBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final LottieAnimationView lottieView;

  private DialogGoAutopermissionBinding(@NonNull View rootView) {
    this.rootView = (FrameLayout) rootView;
    // The type argument is taken from the field, so a view with this ID that is not a
    // LottieAnimationView throws ClassCastException here rather than later.
    this.lottieView = required(rootView, R.id.lottie_view);
  }

  @Override @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull public static DialogGoAutopermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static DialogGoAutopermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_go_autopermission, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static DialogGoAutopermissionBinding bind(@NonNull View rootView) {
    return new DialogGoAutopermissionBinding(rootView);
  }

  private static <T extends View> T required(View rootView, int id) {
    T view = rootView.findViewById(id);
    // findViewById searches the root and all its descendants. When nothing matches, the message
    // carries the ID's resource name, which is easier to trace than a bare number.
    if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    return view;
  }
}
