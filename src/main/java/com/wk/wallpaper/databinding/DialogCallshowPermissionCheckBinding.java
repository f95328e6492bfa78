/*
 * Binds the dialog_callshow_permission_check layout. Its five permission rows are kept as plain
 * View fields and its phone state label as a TextView. Unlike the labelled-block style, the
 * lookups happen in the constructor through the required helper. bind only forwards the root, and
 * every failure is raised from inside construction.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.wk.wallpaper.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DialogCallshowPermissionCheckBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final View layoutPhone;
  @NonNull public final View layoutNotification;
  @NonNull public final View layoutSystem;
  @NonNull public final View layoutFloat;
  @NonNull public final View layoutAutoStart;
  @NonNull public final TextView tvPhoneState;

  private DialogCallshowPermissionCheckBinding(@NonNull View rootView) {
    // The root cast comes first, so a root that is not a LinearLayout fails with
    // ClassCastException before any child is searched.
    this.rootView = (LinearLayout) rootView;
    this.layoutPhone = required(rootView, R.id.layout_phone);
    this.layoutNotification = required(rootView, R.id.layout_notification);
    this.layoutSystem = required(rootView, R.id.layout_system);
    this.layoutFloat = required(rootView, R.id.layout_float);
    this.layoutAutoStart = required(rootView, R.id.layout_auto_start);
    this.tvPhoneState = required(rootView, R.id.tv_phone_state);
  }

  @Override @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull public static DialogCallshowPermissionCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static DialogCallshowPermissionCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_callshow_permission_check, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static DialogCallshowPermissionCheckBinding bind(@NonNull View rootView) {
    return new DialogCallshowPermissionCheckBinding(rootView);
  }

  /**
   * T is inferred from the assignment target, so the unchecked result is type-checked only for
   * tvPhoneState, where a non-TextView at that id throws ClassCastException. The View fields
   * accept any view, and lookups follow field order, so the first missing id throws.
   */
  private static <T extends View> T required(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    return view;
  }
}
