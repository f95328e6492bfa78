/*
 * Binds the after-call screen's layout: its FrameLayout root and the required IdleView. Both
 * inflate overloads go through the three-argument form, which inflates unattached and then adds
 * the root itself if asked. The constructor resolves the views, so bind fails at once if one is
 * absent.
 */
package com.wk.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.wk.callmodule.R;
import com.wk.callmodule.call.IdleView;

public final class ActivityCallEndedBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final IdleView idleView;

  private ActivityCallEndedBinding(@NonNull View rootView) {
    this.rootView = (FrameLayout) rootView;
    // required throws at bind time, naming the resource, if the layout has no idle_view.
    this.idleView = required(rootView, R.id.idle_view);
  }

  @Override @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull public static ActivityCallEndedBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull public static ActivityCallEndedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_call_ended, parent, false);
    // With attachToParent true, the parent must be non-null, since addView is called on it.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ActivityCallEndedBinding bind(@NonNull View rootView) {
    return new ActivityCallEndedBinding(rootView);
  }

  /**
   * T is inferred from the field being assigned. A view of the wrong class therefore surfaces as a
   * ClassCastException at that assignment, not inside this method.
   */
  private static <T extends View> T required(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    return view;
  }
}
