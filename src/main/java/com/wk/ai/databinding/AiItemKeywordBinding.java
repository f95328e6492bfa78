/*
 * View binding for the ai_item_keyword layout, whose LinearLayout root holds one BLTextView with
 * id keyword, exposed as keywordText. inflate() inflates the view detached, optionally adds it to
 * a parent and then calls bind(). bind() throws a NullPointerException naming the keyword ID if
 * that view is absent.
 */
package com.wk.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLTextView;
import com.wk.ai.R;
import com.wp.host.StringDecoder;

public final class AiItemKeywordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView keywordText;

  private AiItemKeywordBinding(@NonNull LinearLayout rootView, @NonNull BLTextView keywordText) {
    this.rootView = rootView;
    this.keywordText = keywordText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiItemKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiItemKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind() gets this item's root, and the manual addView needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ai_item_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiItemKeywordBinding bind(@NonNull View rootView) {
    // If the lookup fails, id still holds R.id.keyword, which the error path turns into a resource
    // name.
    int id;
    missingId: {
      id = R.id.keyword;
      BLTextView keywordText = rootView.findViewById(id);
      if (keywordText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new AiItemKeywordBinding((LinearLayout) rootView, keywordText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
