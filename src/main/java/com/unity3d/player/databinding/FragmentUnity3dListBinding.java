/*
 * Binds the list fragment's layout: a FrameLayout root holding the date text, settings icon, two
 * RecyclerViews, the empty view and the floating button. inflate always inflates unattached and
 * then adds the root itself if asked. bind then resolves all six children in a fixed order and
 * stops at the first missing one.
 */
package com.unity3d.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.unity3d.player.R;

/** Unity3dListFragment's view: date, settings, head row and grid, empty view and back-to-top. */
public final class FragmentUnity3dListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textview1;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final RecyclerView rvHorizontal;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final TextView tvFloatBtn;

  private FragmentUnity3dListBinding(@NonNull FrameLayout rootView, @NonNull TextView textview1,
      @NonNull ImageView ivSetting, @NonNull RecyclerView rvHorizontal, @NonNull RecyclerView rvList,
      @NonNull LinearLayout llEmpty, @NonNull TextView tvFloatBtn) {
    this.rootView = rootView;
    this.textview1 = textview1;
    this.ivSetting = ivSetting;
    this.rvHorizontal = rvHorizontal;
    this.rvList = rvList;
    this.llEmpty = llEmpty;
    this.tvFloatBtn = tvFloatBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnity3dListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when the parent is given: the parent only supplies
    // layout params, and the add happens separately below.
    View root = inflater.inflate(R.layout.fragment_unity3d_list, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it. Passing
    // null with true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnity3dListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so a break out of the block reports the exact view that was
    // absent rather than the first one in the list.
    int id;
    missingId: {
      id = R.id.textview1;
      TextView textview1 = rootView.findViewById(id);
      if (textview1 == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.rv_horizontal;
      RecyclerView rvHorizontal = rootView.findViewById(id);
      if (rvHorizontal == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = rootView.findViewById(id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.tv_float_btn;
      TextView tvFloatBtn = rootView.findViewById(id);
      if (tvFloatBtn == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root is another type fails with
      // ClassCastException even when all children were found.
      return new FragmentUnity3dListBinding((FrameLayout) rootView, textview1, ivSetting,
          rvHorizontal, rvList, llEmpty, tvFloatBtn);
    }
    // Only reached by a break. getResourceName turns the numeric id into a name such as one ending
    // in id/rv_list, and the exception carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
