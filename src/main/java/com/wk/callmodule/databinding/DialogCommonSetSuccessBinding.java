/*
 * Binds the layout of the dialog that reports a successful set: a LinearLayout root with a Lottie
 * animation, a message text and a confirm button. The constructor resolves all three, so a missing
 * one fails inside bind, naming its id. The inflate forms share the three-argument path, which
 * inflates unattached and adds the root itself if asked.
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

public final class DialogCommonSetSuccessBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final LottieAnimationView lottieView;
  @NonNull public final TextView tvMessage;
  @NonNull public final TextView btnConfirm;

  private DialogCommonSetSuccessBinding(@NonNull View rootView) {
    // The root must be a LinearLayout; any other type throws ClassCastException before the lookups
    // run.
    this.rootView = (LinearLayout) rootView;
    // Looked up in field order; the first absent id throws, and the remaining lookups are not
    // made.
    this.lottieView = required(rootView, R.id.lottie_view);
    this.tvMessage = required(rootView, R.id.tv_message);
    this.btnConfirm = required(rootView, R.id.btn_confirm);
  }

  @Override @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull public static DialogCommonSetSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static DialogCommonSetSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when a parent is given, so the root is added exactly once
    // below.
    View root = inflater.inflate(R.layout.dialog_common_set_success, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static DialogCommonSetSuccessBinding bind(@NonNull View rootView) {
    return new DialogCommonSetSuccessBinding(rootView);
  }

  /**
   * T comes from the target field, so a view of the wrong class shows up as a ClassCastException
   * at the assignment, not here.
   */
  private static <T extends View> T required(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    return view;
  }
}
