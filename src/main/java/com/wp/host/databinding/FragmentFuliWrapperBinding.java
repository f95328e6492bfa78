/*
 * Binds a layout whose root is also its only container. bind casts the given view once and uses
 * that one object for both getRoot and fuliFrContainer, so no child lookup can fail. The inflate
 * overloads work like the other bindings and end in bind.
 */
package com.wp.host.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wp.host.R;

/** View binding of layout fragment_fuli_wrapper. */
public final class FragmentFuliWrapperBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fuliFrContainer;

  private FragmentFuliWrapperBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fuliFrContainer) {
    this.rootView = rootView;
    this.fuliFrContainer = fuliFrContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFuliWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFuliWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next lines; attachToParent set to true with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.fragment_fuli_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFuliWrapperBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The same object as the root: anything added to fuliFrContainer goes straight into the root
    // view, and a root that is not a FrameLayout fails this cast.
    FrameLayout fuliFrContainer = (FrameLayout) rootView;
    return new FragmentFuliWrapperBinding((FrameLayout) rootView, fuliFrContainer);
  }
}
