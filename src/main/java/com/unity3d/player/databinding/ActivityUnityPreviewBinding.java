/*
 * Binds the preview screen's layout. inflate builds activity_unity_preview without a parent, and
 * bind looks up the pager, the pick row and its three text views by id, keeping each as a final
 * field. Every view is required, so a layout that lacks one fails inside bind, naming the missing
 * id, rather than later in the activity.
 */
package com.unity3d.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.unity3d.player.R;

/** UnityPreviewActivity's view: the 4D pages and the background and emoji picks. */
public final class ActivityUnityPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 vpUnityPreview;

  @NonNull
  public final LinearLayout llUnityPick;

  @NonNull
  public final TextView tvPickBackground;

  @NonNull
  public final TextView tvPickEmoji1;

  @NonNull
  public final TextView tvPickEmoji2;

  private ActivityUnityPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager2 vpUnityPreview, @NonNull LinearLayout llUnityPick,
      @NonNull TextView tvPickBackground, @NonNull TextView tvPickEmoji1,
      @NonNull TextView tvPickEmoji2) {
    this.rootView = rootView;
    this.vpUnityPreview = vpUnityPreview;
    this.llUnityPick = llUnityPick;
    this.tvPickBackground = tvPickBackground;
    this.tvPickEmoji1 = tvPickEmoji1;
    this.tvPickEmoji2 = tvPickEmoji2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with a null parent, so the root gets no layout params from a container until one
    // adds it. This binding offers no attach-to-parent form.
    return bind(inflater.inflate(R.layout.activity_unity_preview, null, false));
  }

  @NonNull
  public static ActivityUnityPreviewBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up at that moment. When a lookup returns null and breaks
    // out of the labelled block, the error below therefore names exactly that view.
    int id;
    missingId: {
      id = R.id.vp_unity_preview;
      ViewPager2 vpUnityPreview = rootView.findViewById(id);
      if (vpUnityPreview == null) {
        break missingId;
      }

      id = R.id.ll_unity_pick;
      LinearLayout llUnityPick = rootView.findViewById(id);
      if (llUnityPick == null) {
        break missingId;
      }

      id = R.id.tv_pick_background;
      TextView tvPickBackground = rootView.findViewById(id);
      if (tvPickBackground == null) {
        break missingId;
      }

      id = R.id.tv_pick_emoji1;
      TextView tvPickEmoji1 = rootView.findViewById(id);
      if (tvPickEmoji1 == null) {
        break missingId;
      }

      id = R.id.tv_pick_emoji2;
      TextView tvPickEmoji2 = rootView.findViewById(id);
      if (tvPickEmoji2 == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityUnityPreviewBinding((FrameLayout) rootView, vpUnityPreview, llUnityPick,
          tvPickBackground, tvPickEmoji1, tvPickEmoji2);
    }
    // Reached only through a break. It turns the failed id into its full resource name, for
    // example one ending in id/tv_pick_emoji2, and reports it in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
