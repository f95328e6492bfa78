/*
 * Binds layout fake_activity_airesult. bind looks up the back button, the RatioFrameLayout holding
 * the result image, the save bar and its two text buttons, then hands them to the private
 * constructor. inflate builds the tree without attaching and then delegates to bind. The fields
 * are final and set once, so a binding always refers to the tree it was built from.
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
import com.beckonandroid.server.ctseligib.a.R;
import com.xm.ark.adcore.ad.view.RatioFrameLayout;

/** FakeAIResultActivity's view: the picture in its ratio frame and the save bar. */
public final class FakeActivityAiresultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RatioFrameLayout ratioLayout;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final LinearLayout layoutSave;

  @NonNull
  public final TextView tvAgain;

  @NonNull
  public final TextView tvDownload;

  private FakeActivityAiresultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull RatioFrameLayout ratioLayout,
      @NonNull ImageView ivResult,
      @NonNull LinearLayout layoutSave,
      @NonNull TextView tvAgain,
      @NonNull TextView tvDownload) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ratioLayout = ratioLayout;
    this.ivResult = ivResult;
    this.layoutSave = layoutSave;
    this.tvAgain = tvAgain;
    this.tvDownload = tvDownload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FakeActivityAiresultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only for layout params; attaching is done afterwards by addView,
   * which throws on a null parent when attachToParent is true.
   */
  @NonNull
  public static FakeActivityAiresultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fake_activity_airesult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FakeActivityAiresultBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so when a lookup returns null the code after the block
    // can name exactly that view.
    int id;
    // Each failed lookup breaks out of the labelled block and skips the constructor. The checks
    // run top to bottom, so with iv_back and tv_download both absent, the message names iv_back.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ratio_layout;
      RatioFrameLayout ratioLayout = rootView.findViewById(id);
      if (ratioLayout == null) {
        break missingId;
      }

      id = R.id.iv_result;
      ImageView ivResult = rootView.findViewById(id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.layout_save;
      LinearLayout layoutSave = rootView.findViewById(id);
      if (layoutSave == null) {
        break missingId;
      }

      id = R.id.tv_again;
      TextView tvAgain = rootView.findViewById(id);
      if (tvAgain == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = rootView.findViewById(id);
      if (tvDownload == null) {
        break missingId;
      }

      // The root is cast only after every child was found; a root that is not a LinearLayout then
      // throws ClassCastException.
      return new FakeActivityAiresultBinding((LinearLayout) rootView, ivBack, ratioLayout, ivResult, layoutSave, tvAgain, tvDownload);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
