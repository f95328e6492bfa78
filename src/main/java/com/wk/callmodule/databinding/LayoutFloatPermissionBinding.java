/*
 * Binds the layout_float_permission layout: a ConstraintLayout root, also exposed as clPermission,
 * with app-name and version labels and two controls, btnOpen and btnGoSetting, all typed TextView.
 * DialogFloatPermissionBinding binds it around the root it finds by the layout_permission ID.
 * These fields are then reached through that dialog's layoutPermission.
 */
package com.wk.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.wk.callmodule.R;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutFloatPermissionBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final ConstraintLayout clPermission;
  @NonNull public final TextView tvAppName;
  @NonNull public final TextView tvVersion;
  @NonNull public final TextView btnOpen;
  @NonNull public final TextView btnGoSetting;

  private LayoutFloatPermissionBinding(@NonNull View rootView) {
    this.rootView = (ConstraintLayout) rootView;
    // clPermission needs no lookup because it is the root itself; both references point at the one
    // view.
    this.clPermission = this.rootView;
    // The four children are searched under this root only, so matching IDs elsewhere in the
    // dialog's tree cannot be picked up by mistake.
    this.tvAppName = required(rootView, R.id.tv_app_name);
    this.tvVersion = required(rootView, R.id.tv_version);
    this.btnOpen = required(rootView, R.id.btn_open);
    this.btnGoSetting = required(rootView, R.id.btn_go_setting);
  }

  @Override @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull public static LayoutFloatPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static LayoutFloatPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_float_permission, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static LayoutFloatPermissionBinding bind(@NonNull View rootView) {
    return new LayoutFloatPermissionBinding(rootView);
  }

  private static <T extends View> T required(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    return view;
  }
}
