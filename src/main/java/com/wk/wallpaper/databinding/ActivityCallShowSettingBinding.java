/*
 * Ties layout activity_call_show_setting to typed fields for a switch, layout rows and status
 * texts. inflate builds the tree and bind passes it to the constructor. The constructor casts the
 * root to LinearLayout and finds each view by id through required. A missing id throws
 * NullPointerException with its resource name, so every field of a binding that exists is
 * non-null.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;

public final class ActivityCallShowSettingBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView ivBack;
  @NonNull public final SwitchCompat switchCallShow;
  /**
   * The row fields are typed as plain View, so only View methods are reachable on them without a
   * cast.
   */
  @NonNull public final View layoutPermission;
  @NonNull public final View layoutFloatWindow;
  @NonNull public final View layoutAutoStart;
  @NonNull public final View layoutWriteSettings;
  @NonNull public final View layoutBatteryOptimization;
  @NonNull public final TextView tvWriteSettingsStatus;
  @NonNull public final TextView tvFloatWindowStatus;
  @NonNull public final TextView tvBatteryStatus;
  @NonNull public final TextView tvAutoStartStatus;

  private ActivityCallShowSettingBinding(@NonNull View rootView) {
    // The cast sits in the constructor, so a root other than LinearLayout fails here with
    // ClassCastException before any lookup.
    this.rootView = (LinearLayout) rootView;
    this.ivBack = required(rootView, R.id.iv_back);
    // A view under switch_call_show that is not a SwitchCompat throws ClassCastException on this
    // assignment.
    this.switchCallShow = required(rootView, R.id.switch_call_show);
    this.layoutPermission = required(rootView, R.id.layout_permission);
    this.layoutFloatWindow = required(rootView, R.id.layout_float_window);
    this.layoutAutoStart = required(rootView, R.id.layout_auto_start);
    this.layoutWriteSettings = required(rootView, R.id.layout_write_settings);
    this.layoutBatteryOptimization = required(rootView, R.id.layout_battery_optimization);
    this.tvWriteSettingsStatus = required(rootView, R.id.tv_write_settings_status);
    this.tvFloatWindowStatus = required(rootView, R.id.tv_float_window_status);
    this.tvBatteryStatus = required(rootView, R.id.tv_battery_status);
    this.tvAutoStartStatus = required(rootView, R.id.tv_auto_start_status);
  }

  @Override @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull public static ActivityCallShowSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it
   * otherwise.
   */
  @NonNull public static ActivityCallShowSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root that parent's layout params, while attaching waits
    // for addView.
    View root = inflater.inflate(R.layout.activity_call_show_setting, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ActivityCallShowSettingBinding bind(@NonNull View rootView) {
    return new ActivityCallShowSettingBinding(rootView);
  }

  private static <T extends View> T required(View rootView, int id) {
    // The generic findViewById types the result as T without an explicit cast; a wrong type
    // surfaces as ClassCastException at the field assignment.
    T view = rootView.findViewById(id);
    if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    return view;
  }
}
