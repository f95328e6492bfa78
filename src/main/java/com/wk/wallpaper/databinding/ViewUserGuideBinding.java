/*
 * Collects five guide views from an existing tree, all typed as plain View, and keeps the root
 * untyped. bind checks that each id is present in the order first, second tip, third, step, final
 * tip. It throws on the first gap.
 */
package com.wk.wallpaper.databinding;

import android.view.View;


import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

public final class ViewUserGuideBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Field names differ from ids: this field holds guide_first, and secondGuideTip holds
   * guide_second_tip.
   */
  @NonNull
  public final View firstGuide;

  @NonNull
  public final View secondGuideTip;

  @NonNull
  public final View thirdGuide;

  @NonNull
  public final View stepGuide;

  @NonNull
  public final View finalGuideTip;

  private ViewUserGuideBinding(@NonNull View rootView, @NonNull View firstGuide, @NonNull View secondGuideTip, @NonNull View thirdGuide, @NonNull View stepGuide, @NonNull View finalGuideTip) {
    this.rootView = rootView;
    this.firstGuide = firstGuide;
    this.secondGuideTip = secondGuideTip;
    this.thirdGuide = thirdGuide;
    this.stepGuide = stepGuide;
    this.finalGuideTip = finalGuideTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserGuideBinding bind(@NonNull View rootView) {
    // Every target type is View, so no lookup can fail with a cast. The only failure is a missing
    // id, reported through the NullPointerException below.
    int id;
    missingId: {
      id = R.id.guide_first;
      View firstGuide = rootView.findViewById(id);
      if (firstGuide == null) {
        break missingId;
      }

      id = R.id.guide_second_tip;
      View secondGuideTip = rootView.findViewById(id);
      if (secondGuideTip == null) {
        break missingId;
      }

      id = R.id.guide_third;
      View thirdGuide = rootView.findViewById(id);
      if (thirdGuide == null) {
        break missingId;
      }

      id = R.id.guide_step;
      View stepGuide = rootView.findViewById(id);
      if (stepGuide == null) {
        break missingId;
      }

      id = R.id.guide_final_tip;
      View finalGuideTip = rootView.findViewById(id);
      if (finalGuideTip == null) {
        break missingId;
      }

      return new ViewUserGuideBinding(rootView, firstGuide, secondGuideTip, thirdGuide, stepGuide, finalGuideTip);
    }
    // For example, a tree lacking guide_step passes three checks and reports guide_step, leaving
    // guide_final_tip unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
