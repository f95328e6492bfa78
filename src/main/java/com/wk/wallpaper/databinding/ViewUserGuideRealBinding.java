/*
 * Collects eight views of a guide screen from an existing tree: four step views, an overlay, a
 * hint, a Lottie animation view and a tip label. Only bind exists. It checks ids from
 * guide_step_one through tv_guide_tip and builds the binding when none is missing. The root is
 * stored as given, without a cast.
 */
package com.wk.wallpaper.databinding;

import android.view.View;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

public final class ViewUserGuideRealBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View guideStepOne;

  @NonNull
  public final View guideStepTwo;

  @NonNull
  public final View guideStepThree;

  @NonNull
  public final View guideStepFour;

  @NonNull
  public final View guideOverlay;

  @NonNull
  public final View guideHint;

  /**
   * Typed as LottieAnimationView, so the lookup for lottie_guide also casts, and a different
   * widget there fails with ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lottieGuide;

  @NonNull
  public final TextView tvGuideTip;

  private ViewUserGuideRealBinding(@NonNull View rootView, @NonNull View guideStepOne, @NonNull View guideStepTwo, @NonNull View guideStepThree, @NonNull View guideStepFour, @NonNull View guideOverlay, @NonNull View guideHint, @NonNull LottieAnimationView lottieGuide, @NonNull TextView tvGuideTip) {
    this.rootView = rootView;
    this.guideStepOne = guideStepOne;
    this.guideStepTwo = guideStepTwo;
    this.guideStepThree = guideStepThree;
    this.guideStepFour = guideStepFour;
    this.guideOverlay = guideOverlay;
    this.guideHint = guideHint;
    this.lottieGuide = lottieGuide;
    this.tvGuideTip = tvGuideTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserGuideRealBinding bind(@NonNull View rootView) {
    // id is declared outside the block so that its last value, the failing id, is still in scope
    // for the message after a break.
    int id;
    missingId: {
      id = R.id.guide_step_one;
      View guideStepOne = rootView.findViewById(id);
      if (guideStepOne == null) {
        break missingId;
      }

      id = R.id.guide_step_two;
      View guideStepTwo = rootView.findViewById(id);
      if (guideStepTwo == null) {
        break missingId;
      }

      id = R.id.guide_step_three;
      View guideStepThree = rootView.findViewById(id);
      if (guideStepThree == null) {
        break missingId;
      }

      id = R.id.guide_step_four;
      View guideStepFour = rootView.findViewById(id);
      if (guideStepFour == null) {
        break missingId;
      }

      id = R.id.guide_overlay;
      View guideOverlay = rootView.findViewById(id);
      if (guideOverlay == null) {
        break missingId;
      }

      id = R.id.guide_hint;
      View guideHint = rootView.findViewById(id);
      if (guideHint == null) {
        break missingId;
      }

      // This is the seventh check. The first six target View and only verify presence.
      id = R.id.lottie_guide;
      LottieAnimationView lottieGuide = rootView.findViewById(id);
      if (lottieGuide == null) {
        break missingId;
      }

      id = R.id.tv_guide_tip;
      TextView tvGuideTip = rootView.findViewById(id);
      if (tvGuideTip == null) {
        break missingId;
      }

      return new ViewUserGuideRealBinding(rootView, guideStepOne, guideStepTwo, guideStepThree, guideStepFour, guideOverlay, guideHint, lottieGuide, tvGuideTip);
    }
    // Example: if guide_overlay and tv_guide_tip are both absent, the four step lookups pass and
    // guide_overlay fails. tv_guide_tip is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
