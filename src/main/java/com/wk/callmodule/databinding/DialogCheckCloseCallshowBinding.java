/*
 * Binds the confirmation dialog's layout for closing the call show, keeping only its FrameLayout
 * root. The dialog's code reaches any child views through that root. The one-argument inflate
 * passes a null parent and no attach to the three-argument form.
 */
package com.wk.callmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.wk.callmodule.R;

public final class DialogCheckCloseCallshowBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  private DialogCheckCloseCallshowBinding(@NonNull View rootView) {
    // There are no lookups, so bind cannot fail over a missing id. Only a root that is not a
    // FrameLayout throws, as a ClassCastException.
    this.rootView = (FrameLayout) rootView;
  }

  @Override @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull public static DialogCheckCloseCallshowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static DialogCheckCloseCallshowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_check_close_callshow, parent, false);
    // With attachToParent true, the parent must be non-null, since addView is called on it.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static DialogCheckCloseCallshowBinding bind(@NonNull View rootView) {
    return new DialogCheckCloseCallshowBinding(rootView);
  }
}
