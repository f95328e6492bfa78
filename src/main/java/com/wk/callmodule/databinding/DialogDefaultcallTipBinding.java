/*
 * Binds the dialog_defaultcall_tip layout, a LinearLayout holding a title TextView and a content
 * TextView, into typed fields. Both inflate overloads end in bind, and bind ends in the private
 * constructor. The constructor looks up each child by ID once and stores it, so callers read the
 * fields instead of searching the tree again.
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

public final class DialogDefaultcallTipBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView tvTitle;
  @NonNull public final TextView tvContent;

  private DialogDefaultcallTipBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    this.tvTitle = required(rootView, R.id.tv_title);
    this.tvContent = required(rootView, R.id.tv_content);
  }

  @Override @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull public static DialogDefaultcallTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static DialogDefaultcallTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply the layout params,
    // and the returned view stays the layout's own root. Because of this, attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_defaultcall_tip, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static DialogDefaultcallTipBinding bind(@NonNull View rootView) {
    return new DialogDefaultcallTipBinding(rootView);
  }

  private static <T extends View> T required(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    return view;
  }
}
