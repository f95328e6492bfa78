/*
 * Inflates the new-user item layout, or wraps a view that is already inflated, and looks up its
 * five child views once so callers can reach them as fields. Both inflate overloads end in bind.
 * bind checks every view and fails at once with the resource name of the missing id. getRoot
 * returns the FrameLayout the item is built on.
 */
package com.wp.host.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wp.host.R;

/** View binding of layout dialog_new_user_item. */
public final class DialogNewUserItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView payTag;

  @NonNull
  public final ImageView selectedMark;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView typeTag;

  private DialogNewUserItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCover,
      @NonNull TextView payTag, @NonNull ImageView selectedMark, @NonNull TextView tvTitle,
      @NonNull TextView typeTag) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.payTag = payTag;
    this.selectedMark = selectedMark;
    this.tvTitle = tvTitle;
    this.typeTag = typeTag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the parent only supplies layout params; the view is
    // attached by hand just below, and that step needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_new_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewUserItemBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the view that was missing;
    // for example, it is R.id.selected_mark when the first two views were found.
    int id;
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.pay_tag;
      TextView payTag = rootView.findViewById(id);
      if (payTag == null) {
        break missingId;
      }

      id = R.id.selected_mark;
      ImageView selectedMark = rootView.findViewById(id);
      if (selectedMark == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.type_tag;
      TextView typeTag = rootView.findViewById(id);
      if (typeTag == null) {
        break missingId;
      }

      // The root must be a FrameLayout; a root of any other type fails this cast with a
      // ClassCastException.
      return new DialogNewUserItemBinding((FrameLayout) rootView, ivCover, payTag, selectedMark,
          tvTitle, typeTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
