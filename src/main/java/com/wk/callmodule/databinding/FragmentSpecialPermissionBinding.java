/*
 * Binds the fragment_special_permission layout and exposes only its FrameLayout root, with no
 * child fields. Callers reach the content through getRoot and must find any inner views
 * themselves.
 */
package com.wk.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.wk.callmodule.R;
import android.widget.FrameLayout;

public final class FragmentSpecialPermissionBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  private FragmentSpecialPermissionBinding(@NonNull View rootView) {
    // The constructor does nothing but the cast, so binding any FrameLayout succeeds, whichever
    // layout it came from.
    this.rootView = (FrameLayout) rootView;
  }

  @Override @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull public static FragmentSpecialPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static FragmentSpecialPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_special_permission, parent, false);
    // When attachToParent is true the parent must be non-null, and the root is added as its last
    // child.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentSpecialPermissionBinding bind(@NonNull View rootView) {
    return new FragmentSpecialPermissionBinding(rootView);
  }

  private static <T extends View> T required(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    return view;
  }
}
