/*
 * Ties layout activity_search to a SearchBar and a container frame under a LinearLayout root.
 * inflate builds the tree, bind casts the root, and the constructor finds both views by id through
 * require. A missing id throws NullPointerException with its resource name.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.wk.wallpaper.R;
import com.wk.wallpaper.view.SearchBar;

/** View binding of layout activity_search. */
public final class ActivitySearchBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final SearchBar searchBar;
  @NonNull public final android.widget.FrameLayout flContainer;

  private ActivitySearchBinding(android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    // A view under search_bar that is not a SearchBar throws ClassCastException on this
    // assignment.
    searchBar = require(rootView, R.id.search_bar);
    flContainer = require(rootView, R.id.fl_container);
  }

  @Override @NonNull public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root takes parent's layout params but is attached only by addView; attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ActivitySearchBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout fails this cast with ClassCastException.
    return new ActivitySearchBinding((android.widget.LinearLayout) rootView);
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T require(View root, int id) {
    View v = root.findViewById(id);
    if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    return (T) v;
  }
}
