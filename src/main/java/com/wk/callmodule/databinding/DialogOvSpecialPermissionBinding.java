/*
 * Binds the dialog_ov_special_permission layout: a LinearLayout with a close icon and two rows,
 * one for the float permission and one for the system-setting permission. Each row carries a
 * title, a description and separate pending and granted labels. The constructor resolves all
 * eleven children once, in field order, and callers work only through these fields.
 */
package com.wk.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.wk.callmodule.R;

public final class DialogOvSpecialPermissionBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView btnClose;
  @NonNull public final LinearLayout btnFlowPermission;
  @NonNull public final LinearLayout btnSystemSetting;
  @NonNull public final TextView flowPermissionTitle;
  @NonNull public final TextView flowPermissionContent;
  @NonNull public final TextView flowPermissionPending;
  @NonNull public final TextView flowPermissionGranted;
  @NonNull public final TextView systemSettingTitle;
  @NonNull public final TextView systemSettingContent;
  @NonNull public final TextView systemSettingPending;
  @NonNull public final TextView systemSettingGranted;

  private DialogOvSpecialPermissionBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    // Lookups run top to bottom, so when several IDs are absent the exception names only the
    // first, here btn_close before the rest.
    this.btnClose = required(rootView, R.id.btn_close);
    // The rows are typed LinearLayout; if the layout declares them as another ViewGroup, this
    // assignment throws ClassCastException.
    this.btnFlowPermission = required(rootView, R.id.btn_flow_permission);
    this.btnSystemSetting = required(rootView, R.id.btn_system_setting);
    this.flowPermissionTitle = required(rootView, R.id.flow_permission_title);
    this.flowPermissionContent = required(rootView, R.id.flow_permission_content);
    this.flowPermissionPending = required(rootView, R.id.flow_permission_pending);
    this.flowPermissionGranted = required(rootView, R.id.flow_permission_granted);
    this.systemSettingTitle = required(rootView, R.id.system_setting_title);
    this.systemSettingContent = required(rootView, R.id.system_setting_content);
    this.systemSettingPending = required(rootView, R.id.system_setting_pending);
    this.systemSettingGranted = required(rootView, R.id.system_setting_granted);
  }

  @Override @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull public static DialogOvSpecialPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static DialogOvSpecialPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ov_special_permission, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static DialogOvSpecialPermissionBinding bind(@NonNull View rootView) {
    return new DialogOvSpecialPermissionBinding(rootView);
  }

  private static <T extends View> T required(View rootView, int id) {
    T view = rootView.findViewById(id);
    // No lookup leaves a null field: a missing ID always ends construction with this exception.
    if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    return view;
  }
}
