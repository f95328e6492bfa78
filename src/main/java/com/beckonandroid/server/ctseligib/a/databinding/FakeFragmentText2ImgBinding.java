/*
 * Binds layout fake_fragment_text2_img. bind finds the text field, its counter, three
 * RecyclerViews and the generate button with its label, in that order. The private constructor
 * stores them with the LinearLayout root. inflate builds the tree, optionally attaches it and
 * always ends in bind, so a tree missing any of these ids cannot produce a binding.
 */
package com.beckonandroid.server.ctseligib.a.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.beckonandroid.server.ctseligib.a.R;

/** FakeText2ImgFragment's view: description, keywords, styles, sizes and the generate button. */
public final class FakeFragmentText2ImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final RecyclerView rvKeyword;

  @NonNull
  public final RecyclerView rvStyle;

  @NonNull
  public final RecyclerView rvSize;

  /**
   * Typed as a plain View, so any widget at layout_generate is accepted; tvGenerate is looked up
   * separately by its own id.
   */
  @NonNull
  public final View layoutGenerate;

  @NonNull
  public final TextView tvGenerate;

  private FakeFragmentText2ImgBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etContent,
      @NonNull TextView tvCount,
      @NonNull RecyclerView rvKeyword,
      @NonNull RecyclerView rvStyle,
      @NonNull RecyclerView rvSize,
      @NonNull View layoutGenerate,
      @NonNull TextView tvGenerate) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.tvCount = tvCount;
    this.rvKeyword = rvKeyword;
    this.rvStyle = rvStyle;
    this.rvSize = rvSize;
    this.layoutGenerate = layoutGenerate;
    this.tvGenerate = tvGenerate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes yield no layout params until it is
   * added to a container.
   */
  @NonNull
  public static FakeFragmentText2ImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only for layout params; attaching with addView afterwards
   * throws on a null parent when attachToParent is true.
   */
  @NonNull
  public static FakeFragmentText2ImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fake_fragment_text2_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FakeFragmentText2ImgBinding bind(@NonNull View rootView) {
    // id keeps the id of the current lookup, so after a break it names the missing view.
    int id;
    // If rv_style is absent, et_content, tv_count and rv_keyword are found, the fourth lookup
    // breaks out, and the message names rv_style.
    missingId: {
      id = R.id.et_content;
      EditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.rv_keyword;
      RecyclerView rvKeyword = rootView.findViewById(id);
      if (rvKeyword == null) {
        break missingId;
      }

      id = R.id.rv_style;
      RecyclerView rvStyle = rootView.findViewById(id);
      if (rvStyle == null) {
        break missingId;
      }

      id = R.id.rv_size;
      RecyclerView rvSize = rootView.findViewById(id);
      if (rvSize == null) {
        break missingId;
      }

      id = R.id.layout_generate;
      View layoutGenerate = rootView.findViewById(id);
      if (layoutGenerate == null) {
        break missingId;
      }

      id = R.id.tv_generate;
      TextView tvGenerate = rootView.findViewById(id);
      if (tvGenerate == null) {
        break missingId;
      }

      // The root is cast last; a root that is not a LinearLayout throws ClassCastException.
      return new FakeFragmentText2ImgBinding((LinearLayout) rootView, etContent, tvCount, rvKeyword, rvStyle, rvSize, layoutGenerate, tvGenerate);
    }
    // Reached only after a break, with id set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
