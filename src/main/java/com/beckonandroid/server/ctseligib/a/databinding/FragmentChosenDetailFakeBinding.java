/*
 * Binds layout fragment_chosen_detail_fake. bind looks up the back and title texts, a
 * SmartRefreshLayout and the RecyclerView inside the LinearLayout root, and throws on the first
 * absent id. inflate builds the tree before delegating to bind.
 */
package com.beckonandroid.server.ctseligib.a.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.beckonandroid.server.ctseligib.a.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** FakeChosenDetailFragment's view: back button, title and the paged grid. */
public final class FragmentChosenDetailFakeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * FakeActivityAiresultBinding binds an ImageView to this same id, but here the field is a
   * TextView. This layout's iv_back must therefore be a TextView or a subclass, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final TextView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentChosenDetailFakeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ivBack,
      @NonNull TextView tvTitle,
      @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChosenDetailFakeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; attaching is done by addView, which
   * throws on a null parent when attachToParent is true.
   */
  @NonNull
  public static FragmentChosenDetailFakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chosen_detail_fake, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChosenDetailFakeBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it is the id that was missing.
    int id;
    // The lookups run in field order; with tv_title missing, iv_back is found, the second lookup
    // breaks out, and the message names tv_title.
    missingId: {
      id = R.id.iv_back;
      TextView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast after all four children are found; a non-LinearLayout root throws
      // ClassCastException.
      return new FragmentChosenDetailFakeBinding((LinearLayout) rootView,
          ivBack,
          tvTitle,
          refreshLayout,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
