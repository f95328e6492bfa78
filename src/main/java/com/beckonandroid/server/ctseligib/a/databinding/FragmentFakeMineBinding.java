package com.beckonandroid.server.ctseligib.a.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.beckonandroid.server.ctseligib.a.R;

/** FakeMineFrg's view: sign-in header, VIP banner, rows and the sound switch. */
public final class FragmentFakeMineBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView settingBtn;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView vipBanner;

  @NonNull
  public final TextView likeLayout;

  @NonNull
  public final TextView downloadLayout;

  @NonNull
  public final TextView usedWallpaperLayout;

  @NonNull
  public final TextView functionSwitchLayout;

  @NonNull
  public final TextView profileLayout;

  @NonNull
  public final TextView restoreWallpaperLayout;

  @NonNull
  public final Switch soundSwitch;

  private FragmentFakeMineBinding(@NonNull ScrollView rootView,
      @NonNull TextView settingBtn,
      @NonNull LinearLayout loginLayout,
      @NonNull ImageView ivAvatar,
      @NonNull TextView tvNickname,
      @NonNull TextView tvDesc,
      @NonNull TextView vipBanner,
      @NonNull TextView likeLayout,
      @NonNull TextView downloadLayout,
      @NonNull TextView usedWallpaperLayout,
      @NonNull TextView functionSwitchLayout,
      @NonNull TextView profileLayout,
      @NonNull TextView restoreWallpaperLayout,
      @NonNull Switch soundSwitch) {
    this.rootView = rootView;
    this.settingBtn = settingBtn;
    this.loginLayout = loginLayout;
    this.ivAvatar = ivAvatar;
    this.tvNickname = tvNickname;
    this.tvDesc = tvDesc;
    this.vipBanner = vipBanner;
    this.likeLayout = likeLayout;
    this.downloadLayout = downloadLayout;
    this.usedWallpaperLayout = usedWallpaperLayout;
    this.functionSwitchLayout = functionSwitchLayout;
    this.profileLayout = profileLayout;
    this.restoreWallpaperLayout = restoreWallpaperLayout;
    this.soundSwitch = soundSwitch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFakeMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFakeMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fake_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFakeMineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.setting_btn;
      TextView settingBtn = rootView.findViewById(id);
      if (settingBtn == null) {
        break missingId;
      }

      id = R.id.login_layout;
      LinearLayout loginLayout = rootView.findViewById(id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.vip_banner;
      TextView vipBanner = rootView.findViewById(id);
      if (vipBanner == null) {
        break missingId;
      }

      id = R.id.like_layout;
      TextView likeLayout = rootView.findViewById(id);
      if (likeLayout == null) {
        break missingId;
      }

      id = R.id.download_layout;
      TextView downloadLayout = rootView.findViewById(id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.used_wallpaper_layout;
      TextView usedWallpaperLayout = rootView.findViewById(id);
      if (usedWallpaperLayout == null) {
        break missingId;
      }

      id = R.id.function_switch_layout;
      TextView functionSwitchLayout = rootView.findViewById(id);
      if (functionSwitchLayout == null) {
        break missingId;
      }

      id = R.id.profile_layout;
      TextView profileLayout = rootView.findViewById(id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.restore_wallpaper_layout;
      TextView restoreWallpaperLayout = rootView.findViewById(id);
      if (restoreWallpaperLayout == null) {
        break missingId;
      }

      id = R.id.sound_switch;
      Switch soundSwitch = rootView.findViewById(id);
      if (soundSwitch == null) {
        break missingId;
      }

      return new FragmentFakeMineBinding((ScrollView) rootView,
          settingBtn,
          loginLayout,
          ivAvatar,
          tvNickname,
          tvDesc,
          vipBanner,
          likeLayout,
          downloadLayout,
          usedWallpaperLayout,
          functionSwitchLayout,
          profileLayout,
          restoreWallpaperLayout,
          soundSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
