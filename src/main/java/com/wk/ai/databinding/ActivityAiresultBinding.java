/*
 * View binding for the activity_airesult layout. inflate() builds the view tree, and bind() looks
 * up ten child views by ID and stores them in public final fields next to the root. bind() checks
 * each lookup in a fixed order and stops at the first null, throwing a NullPointerException whose
 * message ends with that view's resource name. The root is cast to ConstraintLayout and exposed
 * both as getRoot() and as container.
 */
package com.wk.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.noober.background.view.BLLinearLayout;
import com.wk.ai.R;
import com.wp.host.StringDecoder;
import com.xm.ark.adcore.ad.view.RatioFrameLayout;
import com.xm.ark.adcore.ad.view.RoundImageView;

public final class ActivityAiresultBinding implements ViewBinding {
  /**
   * Same object as container, and the value that getRoot() returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, not a child: bind() fills it from the same cast as rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final RoundImageView resultImage;

  @NonNull
  public final ImageView vipImage;

  @NonNull
  public final BLLinearLayout againLayout;

  @NonNull
  public final BLLinearLayout downloadLayout;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final RatioFrameLayout radioFrame;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so every instance comes through bind(), which has already checked that each argument
   * is non-null.
   */
  private ActivityAiresultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LinearLayout bottomLayout,
      @NonNull ImageView backImage, @NonNull RoundImageView resultImage,
      @NonNull ImageView vipImage, @NonNull BLLinearLayout againLayout,
      @NonNull BLLinearLayout downloadLayout, @NonNull LinearLayout loadingLayout,
      @NonNull LottieAnimationView lottieView, @NonNull RatioFrameLayout radioFrame,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.bottomLayout = bottomLayout;
    this.backImage = backImage;
    this.resultImage = resultImage;
    this.vipImage = vipImage;
    this.againLayout = againLayout;
    this.downloadLayout = downloadLayout;
    this.loadingLayout = loadingLayout;
    this.lottieView = lottieView;
    this.radioFrame = radioFrame;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater ignores the layout params declared on the XML root.
   */
  @NonNull
  public static ActivityAiresultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiresultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false and adds the view by hand, so parent still supplies layout params
    // while bind() always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_airesult, parent, false);
    // Passing attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiresultBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of another type fails with ClassCastException
    // first.
    ConstraintLayout container = (ConstraintLayout) rootView;

    // Holds the last ID tried, so after a break it names the missing view.
    int id;
    // Labeled block: a failed lookup breaks out to the error path, and reaching the end returns
    // the binding.
    missingId: {
      id = R.id.fl_bottom;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.iv_result;
      RoundImageView resultImage = rootView.findViewById(id);
      if (resultImage == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView vipImage = rootView.findViewById(id);
      if (vipImage == null) {
        break missingId;
      }

      id = R.id.ll_again;
      BLLinearLayout againLayout = rootView.findViewById(id);
      if (againLayout == null) {
        break missingId;
      }

      id = R.id.ll_download;
      BLLinearLayout downloadLayout = rootView.findViewById(id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.lottie_view1;
      LottieAnimationView lottieView = rootView.findViewById(id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.radio;
      RatioFrameLayout radioFrame = rootView.findViewById(id);
      if (radioFrame == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivityAiresultBinding((ConstraintLayout) rootView, container, bottomLayout,
          backImage, resultImage, vipImage, againLayout, downloadLayout, loadingLayout, lottieView,
          radioFrame, titleText);
    }
    // getResourceName returns the package-qualified name, for example com.wk.ai:id/iv_back when
    // iv_back is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is a decoded prefix followed by the missing view's resource name.
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
