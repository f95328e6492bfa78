/*
 * Binds the layout of the dialog shown after the app becomes the default phone app: a LinearLayout
 * root with a close button, a Lottie animation and a countdown text. The constructor resolves the
 * three views in order and throws, naming the first missing id. Both inflate forms go through the
 * three-argument one, which adds the root to the parent only when asked.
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

public final class DialogDefaultCallSetSuccessBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView btnClose;
  @NonNull public final LottieAnimationView lottieView;
  @NonNull public final TextView tvCountdown;

  private DialogDefaultCallSetSuccessBinding(@NonNull View rootView) {
    // The root must be a LinearLayout; any other type throws ClassCastException before the child
    // lookups.
    this.rootView = (LinearLayout) rootView;
    // Looked up in field order: if btn_close is absent, the exception names it and the other two
    // are never searched.
    this.btnClose = required(rootView, R.id.btn_close);
    this.lottieView = required(rootView, R.id.lottie_view);
    this.tvCountdown = required(rootView, R.id.tv_countdown);
  }

  @Override @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull public static DialogDefaultCallSetSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static DialogDefaultCallSetSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the parent only supplies layout params; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_default_call_set_success, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static DialogDefaultCallSetSuccessBinding bind(@NonNull View rootView) {
    return new DialogDefaultCallSetSuccessBinding(rootView);
  }

  /**
   * The generic return takes its type from the field being assigned. A view of another class
   * therefore fails as a ClassCastException at that assignment, while a missing one fails here
   * with its resource name.
   */
  private static <T extends View> T required(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    return view;
  }
}
