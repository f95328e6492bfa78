/*
 * Holds the fragment_home_new_papaw tree: a LinearLayout root, two layout sections kept as untyped
 * View, and a search icon and search text. inflate creates the tree and hands it to bind. bind
 * looks up the four ids and builds the binding only when all of them exist.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

public final class FragmentHomeNewPapawBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View primaryLayout;

  @NonNull
  public final View secondaryLayout;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView searchText;

  private FragmentHomeNewPapawBinding(@NonNull LinearLayout rootView,
      @NonNull View primaryLayout,
      @NonNull View secondaryLayout,
      @NonNull ImageView searchIcon,
      @NonNull TextView searchText) {
    this.rootView = rootView;
    this.primaryLayout = primaryLayout;
    this.secondaryLayout = secondaryLayout;
    this.searchIcon = searchIcon;
    this.searchText = searchText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeNewPapawBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and the caller
    // must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeNewPapawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_new_papaw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeNewPapawBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error code below with id
    // still set. Reaching the return means all four views were found.
    missingId: {
      id = R.id.primary_layout;
      View primaryLayout = rootView.findViewById(id);
      if (primaryLayout == null) {
        break missingId;
      }

      id = R.id.secondary_layout;
      View secondaryLayout = rootView.findViewById(id);
      if (secondaryLayout == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_text;
      TextView searchText = rootView.findViewById(id);
      if (searchText == null) {
        break missingId;
      }

      // The cast happens only after every lookup succeeds, so a missing id is reported before a
      // wrong root type would be.
      return new FragmentHomeNewPapawBinding((LinearLayout) rootView,
          primaryLayout,
          secondaryLayout,
          searchIcon,
          searchText);
    }
    // Example: a missing search_text yields a message of the form "Missing required view with ID:
    // <package>:id/search_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
