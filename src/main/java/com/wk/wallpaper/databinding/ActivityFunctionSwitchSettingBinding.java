/*
 * Ties layout activity_function_switch_setting to three typed views under a LinearLayout root.
 * Unlike the other bindings here, bind does the lookups itself and passes the found views to the
 * constructor. The first missing id stops the search and throws NullPointerException naming it, so
 * a returned binding always holds all three views.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

/** FunctionSwitchSettingActivity's view: back, the wallpaper sound switch and the restore row. */
public final class ActivityFunctionSwitchSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Switch switchSound;

  @NonNull
  public final RelativeLayout rlRestore;

  /**
   * Takes views already found, so it does no lookup and cannot fail on a missing id.
   */
  private ActivityFunctionSwitchSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton,
      @NonNull Switch switchSound,
      @NonNull RelativeLayout rlRestore) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.switchSound = switchSound;
    this.rlRestore = rlRestore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFunctionSwitchSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFunctionSwitchSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_function_switch_setting, parent, false);
    // attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFunctionSwitchSettingBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the view that was missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below; a complete set
    // returns from inside it.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.switch_sound;
      Switch switchSound = rootView.findViewById(id);
      if (switchSound == null) {
        break missingId;
      }

      id = R.id.rl_restore;
      RelativeLayout rlRestore = rootView.findViewById(id);
      if (rlRestore == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed; a root other than LinearLayout then
      // throws ClassCastException.
      return new ActivityFunctionSwitchSettingBinding((LinearLayout) rootView,
          backButton,
          switchSound,
          rlRestore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if switch_sound is missing, the message ends in com.wk.wallpaper:id/switch_sound
    // and the back_button found earlier is discarded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
