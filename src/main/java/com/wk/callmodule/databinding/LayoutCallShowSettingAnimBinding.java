/*
 * Binds the layout_call_show_setting_anim layout: a LinearLayout holding a LottieAnimationView and
 * a TextView. The constructor resolves both once, and callers reach them through animationView and
 * textView.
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

public final class LayoutCallShowSettingAnimBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final LottieAnimationView animationView;
  @NonNull public final TextView textView;

  private LayoutCallShowSettingAnimBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    // animationView is resolved before textView, so if both IDs are missing the error names
    // animation_view.
    this.animationView = required(rootView, R.id.animation_view);
    this.textView = required(rootView, R.id.text_view);
  }

  @Override @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull public static LayoutCallShowSettingAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static LayoutCallShowSettingAnimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent even when not attaching lets it build the root's layout params, so the
    // width and height declared in the layout are honoured.
    View root = inflater.inflate(R.layout.layout_call_show_setting_anim, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static LayoutCallShowSettingAnimBinding bind(@NonNull View rootView) {
    return new LayoutCallShowSettingAnimBinding(rootView);
  }

  private static <T extends View> T required(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    return view;
  }
}
