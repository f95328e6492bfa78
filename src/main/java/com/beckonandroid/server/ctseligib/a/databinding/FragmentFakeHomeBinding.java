package com.beckonandroid.server.ctseligib.a.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.beckonandroid.server.ctseligib.a.R;

/** FakeHomeFragment's view: date, about button, 4D row and grid, empty view and back-to-top. */
public final class FragmentFakeHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView btnAbout;

  @NonNull
  public final RecyclerView rvUnityTop;

  @NonNull
  public final RecyclerView rvUnityList;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView backToTop;

  private FragmentFakeHomeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvDate,
      @NonNull TextView btnAbout,
      @NonNull RecyclerView rvUnityTop,
      @NonNull RecyclerView rvUnityList,
      @NonNull TextView emptyView,
      @NonNull TextView backToTop) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.btnAbout = btnAbout;
    this.rvUnityTop = rvUnityTop;
    this.rvUnityList = rvUnityList;
    this.emptyView = emptyView;
    this.backToTop = backToTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFakeHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFakeHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fake_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFakeHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.btn_about;
      TextView btnAbout = rootView.findViewById(id);
      if (btnAbout == null) {
        break missingId;
      }

      id = R.id.rv_unity_top;
      RecyclerView rvUnityTop = rootView.findViewById(id);
      if (rvUnityTop == null) {
        break missingId;
      }

      id = R.id.rv_unity_list;
      RecyclerView rvUnityList = rootView.findViewById(id);
      if (rvUnityList == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.back_to_top;
      TextView backToTop = rootView.findViewById(id);
      if (backToTop == null) {
        break missingId;
      }

      return new FragmentFakeHomeBinding((FrameLayout) rootView,
          tvDate,
          btnAbout,
          rvUnityTop,
          rvUnityList,
          emptyView,
          backToTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
