/*
 * Binds the fragment_lazy_home_inner layout and exposes its banner frames, a label RecyclerView,
 * an arrow label, an anchor view and a ViewPager2 as final fields. The inflate path and a direct
 * bind on an existing tree share the same checks, so either way the result is complete or creation
 * throws. The binding only holds references to views the caller owns and adds no state of its own.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.wk.wallpaper.R;

public final class FragmentLazyHomeInnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final FrameLayout bannerContent;

  /**
   * Despite its name this view is required like the others: bind throws when optional_view is
   * absent.
   */
  @NonNull
  public final View optionalView;

  @NonNull
  public final RecyclerView rvLabel;

  @NonNull
  public final TextView arrowView;

  /**
   * Typed as View, so any widget carrying the popup_anchor id satisfies the lookup.
   */
  @NonNull
  public final View popupAnchor;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentLazyHomeInnerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bannerContainer,
      @NonNull FrameLayout bannerContent,
      @NonNull View optionalView,
      @NonNull RecyclerView rvLabel,
      @NonNull TextView arrowView,
      @NonNull View popupAnchor,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.bannerContent = bannerContent;
    this.optionalView = optionalView;
    this.rvLabel = rvLabel;
    this.arrowView = arrowView;
    this.popupAnchor = popupAnchor;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLazyHomeInnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLazyHomeInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. Attaching is left to the check below, which
    // assumes a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_lazy_home_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLazyHomeInnerBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked from banner_container down to view_pager. If banner_content and view_pager
    // were both missing, only banner_content is reported, because the block exits at the first
    // failure.
    missingId: {
      id = R.id.banner_container;
      FrameLayout bannerContainer = rootView.findViewById(id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.banner_content;
      FrameLayout bannerContent = rootView.findViewById(id);
      if (bannerContent == null) {
        break missingId;
      }

      id = R.id.optional_view;
      View optionalView = rootView.findViewById(id);
      if (optionalView == null) {
        break missingId;
      }

      id = R.id.rv_label;
      RecyclerView rvLabel = rootView.findViewById(id);
      if (rvLabel == null) {
        break missingId;
      }

      id = R.id.arrow_view;
      TextView arrowView = rootView.findViewById(id);
      if (arrowView == null) {
        break missingId;
      }

      id = R.id.popup_anchor;
      View popupAnchor = rootView.findViewById(id);
      if (popupAnchor == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The assignment casts the found view to ViewPager2. A different widget carrying view_pager
      // therefore throws ClassCastException rather than the missing-view error.
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentLazyHomeInnerBinding((LinearLayout) rootView,
          bannerContainer,
          bannerContent,
          optionalView,
          rvLabel,
          arrowView,
          popupAnchor,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
