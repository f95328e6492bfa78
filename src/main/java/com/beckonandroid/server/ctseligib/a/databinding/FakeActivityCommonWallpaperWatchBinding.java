/*
 * Binds layout fake_activity_common_wallpaper_watch. bind looks up thirteen child views in a fixed
 * order, stops at the first missing one, and passes the rest with the root to the private
 * constructor. inflate creates the tree and always ends in bind. The tabs are three LinearLayouts:
 * the first two each hold a text and an indicator view, and the third holds text only. They sit
 * beside the ViewPager2 and the empty-state layout.
 */
package com.beckonandroid.server.ctseligib.a.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.beckonandroid.server.ctseligib.a.R;

/** FakeMineWallpaperWatchActivity's view: title bar, the dynamic / static / 4D tabs, the pager and the empty view. */
public final class FakeActivityCommonWallpaperWatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout layoutDynamic;

  @NonNull
  public final TextView tvDynamic;

  /**
   * Bound as a plain View, so any view class at that id satisfies the lookup.
   */
  @NonNull
  public final View indicatorDynamic;

  @NonNull
  public final LinearLayout layoutStatic;

  @NonNull
  public final TextView tvStatic;

  @NonNull
  public final View indicatorStatic;

  /**
   * The 4D tab has no indicator field, unlike the dynamic and static tabs.
   */
  @NonNull
  public final LinearLayout layout4d;

  @NonNull
  public final TextView tv4d;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final ImageView ivEmpty;

  private FakeActivityCommonWallpaperWatchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull TextView tvTitle,
      @NonNull LinearLayout layoutDynamic,
      @NonNull TextView tvDynamic,
      @NonNull View indicatorDynamic,
      @NonNull LinearLayout layoutStatic,
      @NonNull TextView tvStatic,
      @NonNull View indicatorStatic,
      @NonNull LinearLayout layout4d,
      @NonNull TextView tv4d,
      @NonNull ViewPager2 viewPager,
      @NonNull LinearLayout layoutEmpty,
      @NonNull ImageView ivEmpty) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.layoutDynamic = layoutDynamic;
    this.tvDynamic = tvDynamic;
    this.indicatorDynamic = indicatorDynamic;
    this.layoutStatic = layoutStatic;
    this.tvStatic = tvStatic;
    this.indicatorStatic = indicatorStatic;
    this.layout4d = layout4d;
    this.tv4d = tv4d;
    this.viewPager = viewPager;
    this.layoutEmpty = layoutEmpty;
    this.ivEmpty = ivEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The single-argument form inflates with no parent, so the root's layout_ attributes yield no
   * layout params until the caller adds it somewhere.
   */
  @NonNull
  public static FakeActivityCommonWallpaperWatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params during inflation; attaching happens by addView
   * afterwards, and attachToParent true with a null parent throws a NullPointerException there.
   */
  @NonNull
  public static FakeActivityCommonWallpaperWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fake_activity_common_wallpaper_watch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FakeActivityCommonWallpaperWatchBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was missing.
    int id;
    // With layout_static missing, the first five lookups succeed, the sixth breaks out of this
    // block, and the message after it names layout_static; the constructor is never reached.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.layout_dynamic;
      LinearLayout layoutDynamic = rootView.findViewById(id);
      if (layoutDynamic == null) {
        break missingId;
      }

      id = R.id.tv_dynamic;
      TextView tvDynamic = rootView.findViewById(id);
      if (tvDynamic == null) {
        break missingId;
      }

      id = R.id.indicator_dynamic;
      // Looked up as a plain View, so unlike the typed children no class cast can fail for it.
      View indicatorDynamic = rootView.findViewById(id);
      if (indicatorDynamic == null) {
        break missingId;
      }

      id = R.id.layout_static;
      LinearLayout layoutStatic = rootView.findViewById(id);
      if (layoutStatic == null) {
        break missingId;
      }

      id = R.id.tv_static;
      TextView tvStatic = rootView.findViewById(id);
      if (tvStatic == null) {
        break missingId;
      }

      id = R.id.indicator_static;
      View indicatorStatic = rootView.findViewById(id);
      if (indicatorStatic == null) {
        break missingId;
      }

      id = R.id.layout_4d;
      LinearLayout layout4d = rootView.findViewById(id);
      if (layout4d == null) {
        break missingId;
      }

      id = R.id.tv_4d;
      TextView tv4d = rootView.findViewById(id);
      if (tv4d == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The generic findViewById takes its type from this variable, so a different view class at
      // view_pager throws ClassCastException here.
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = rootView.findViewById(id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      // The root is cast only once all thirteen children exist; a root that is not a LinearLayout
      // throws ClassCastException.
      return new FakeActivityCommonWallpaperWatchBinding((LinearLayout) rootView,
          ivBack,
          tvTitle,
          layoutDynamic,
          tvDynamic,
          indicatorDynamic,
          layoutStatic,
          tvStatic,
          indicatorStatic,
          layout4d,
          tv4d,
          viewPager,
          layoutEmpty,
          ivEmpty);
    }
    // Reached only through a break; getResourceName turns the stored id into its full name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
