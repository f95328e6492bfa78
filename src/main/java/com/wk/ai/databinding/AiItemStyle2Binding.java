/*
 * View binding for the ai_item_style_2 layout, whose RatioFrameLayout root contains four child
 * views: an ImageView, a RoundImageView, a TextView and a plain View. bind() looks them up in the
 * order iv_selected, iv_style, tv_style, view_selected and throws a NullPointerException naming
 * the first ID it cannot find. inflate() inflates the view detached, optionally adds the root to a
 * parent, then delegates to bind().
 */
package com.wk.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wk.ai.R;
import com.wp.host.StringDecoder;
import com.xm.ark.adcore.ad.view.RatioFrameLayout;
import com.xm.ark.adcore.ad.view.RoundImageView;

public final class AiItemStyle2Binding implements ViewBinding {
  @NonNull
  private final RatioFrameLayout rootView;

  @NonNull
  public final ImageView selectedImage;

  @NonNull
  public final RoundImageView styleImage;

  @NonNull
  public final TextView styleText;

  /**
   * Typed only as View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View selectedView;

  private AiItemStyle2Binding(@NonNull RatioFrameLayout rootView,
      @NonNull ImageView selectedImage, @NonNull RoundImageView styleImage,
      @NonNull TextView styleText, @NonNull View selectedView) {
    this.rootView = rootView;
    this.selectedImage = selectedImage;
    this.styleImage = styleImage;
    this.styleText = styleText;
    this.selectedView = selectedView;
  }

  @Override
  @NonNull
  public RatioFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiItemStyle2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiItemStyle2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind() gets this item's root, and the manual addView needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ai_item_style_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiItemStyle2Binding bind(@NonNull View rootView) {
    // Updated before each lookup, so if iv_style is missing the error names iv_style even though
    // iv_selected was found.
    int id;
    missingId: {
      id = R.id.iv_selected;
      ImageView selectedImage = rootView.findViewById(id);
      if (selectedImage == null) {
        break missingId;
      }

      id = R.id.iv_style;
      RoundImageView styleImage = rootView.findViewById(id);
      if (styleImage == null) {
        break missingId;
      }

      id = R.id.tv_style;
      TextView styleText = rootView.findViewById(id);
      if (styleText == null) {
        break missingId;
      }

      id = R.id.view_selected;
      View selectedView = rootView.findViewById(id);
      if (selectedView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RatioFrameLayout, and this happens
      // only after all four lookups succeed.
      return new AiItemStyle2Binding((RatioFrameLayout) rootView, selectedImage, styleImage,
          styleText, selectedView);
    }
    // getResourceName turns the failing ID into a package-qualified name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
