/*
 * Binds the layout_float_guide layout, whose root ConstraintLayout is exposed both as the root and
 * as clGuide. DialogFloatPermissionBinding binds it around the view it finds by the layout_guide
 * ID, so the root here is that include.
 */
package com.wk.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.wk.callmodule.R;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutFloatGuideBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final ConstraintLayout clGuide;

  private LayoutFloatGuideBinding(@NonNull View rootView) {
    this.rootView = (ConstraintLayout) rootView;
    // clGuide is the same object as the root, not a child found by ID. This constructor therefore
    // makes no lookups and fails only when the root is not a ConstraintLayout.
    this.clGuide = this.rootView;
  }

  @Override @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull public static LayoutFloatGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static LayoutFloatGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_float_guide, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static LayoutFloatGuideBinding bind(@NonNull View rootView) {
    return new LayoutFloatGuideBinding(rootView);
  }

  private static <T extends View> T required(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    return view;
  }
}
