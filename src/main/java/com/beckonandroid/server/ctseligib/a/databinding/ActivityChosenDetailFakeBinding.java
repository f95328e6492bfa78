/*
 * Wraps layout activity_chosen_detail_fake, whose root FrameLayout is itself the content
 * container. inflate builds the tree and bind wraps it; nothing is looked up by id, so binding
 * cannot fail on a missing view.
 */
package com.beckonandroid.server.ctseligib.a.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.beckonandroid.server.ctseligib.a.R;

/** FakeChosenDetailActivity's view: the fragment container. */
public final class ActivityChosenDetailFakeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  private ActivityChosenDetailFakeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContent) {
    this.rootView = rootView;
    this.flContent = flContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChosenDetailFakeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ActivityChosenDetailFakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chosen_detail_fake, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChosenDetailFakeBinding bind(@NonNull View rootView) {
    // flContent is the root itself, so getRoot() and flContent return the same object; a root that
    // is not a FrameLayout throws ClassCastException here.
    FrameLayout flContent = (FrameLayout) rootView;

    return new ActivityChosenDetailFakeBinding((FrameLayout) rootView, flContent);
  }
}
