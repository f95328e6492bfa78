/*
 * Shows one still-image wallpaper page. bindData loads the full-size source into the image view
 * with a loading placeholder and a cross-fade, fills the detail bar and sets the favorite state.
 * openPreview hands the record to the static preview launcher, and the other overrides forward to
 * the detail bar.
 */
package com.wk.wallpaper.realpage.details.view.real;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.blizzard.tool.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.databinding.ViewStaticWallpaperLazyBinding;
import com.wk.wallpaper.utils.PreviewLauncher;
import com.wk.wallpaper.view.BaseWallpaperView;
import com.wp.host.StringDecoder;

import unnamed.ActionTracker;
import unnamed.WallpaperItem;

public class LazyStaticWallpaperView extends BaseWallpaperView<ViewStaticWallpaperLazyBinding>{

    /**
     * Stored from bindData and passed to onPlayerState.
     */
    private int displayMode;

    public LazyStaticWallpaperView(@NonNull Context context) {
        super(context);
    }

    public LazyStaticWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LazyStaticWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startLoading() {
        binding.detailBar.startLoading();
    }

    @Override
    public int getWallpaperType() {
        // Type code for this page kind; the dynamic page returns 1.
        return 2;
    }

    @Override
    public void setUserVisible(boolean visible) {

    }

    /**
     * Callable only on API 24 or higher, so callers must check the version first.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void openPreview(WallpaperItem wallpaperItem, boolean mWallpaperSetLoading, int fromPage) {
        if (getContext() == null) {
            return;

        }
        // The cast requires an Activity context; any other Context throws ClassCastException.
        PreviewLauncher.getInstance().launchStatic((Activity) getContext(), data, fromPage, wallpaperItem, mWallpaperSetLoading, 3);

    }

    @Override
    public void updateFavorite(boolean isFavorite) {
        binding.detailBar.setFavorite(isFavorite);
    }

    @Override
    public void onPlayerState(int state) {
        // Only state 2 is forwarded to the detail bar.
        if(state == 2) {
            binding.detailBar.updatePlayerState(state);
        }
    }

    @Override
    public void onRelease() {
        ActionTracker.release();
    }

    @Override
    public void loadThumbnail() {
        // There is no separate thumbnail, because bindData already loads the full image, so only
        // the detail bar is refreshed.
        binding.detailBar.refresh();
    }


    @Override
    public void initLayout(Context context) {
        // Inflates the layout attached to this view and binds it.
        binding = ViewStaticWallpaperLazyBinding.bind(inflate(context, R.layout.view_static_wallpaper_lazy, this));
    }

    @Override
    public void stopPlayback() {
        binding.detailBar.stop();
    }

    @Override
    public void bindData(WallPaperSourceBean.RecordsBean data, int displayMode, String from) {

        this.data = data;
        this.displayMode = displayMode;


        binding.detailBar.bindData(data, from);


        LogUtils.info(getClass().getSimpleName(), StringDecoder.decode("") + data.getSourceUrl());
       // The same drawable serves as both placeholder and error image, so a failed load keeps the
       // loading background visible. centerCrop fills the view, which may trim the image edges.
       Glide.with(getContext())
                .load(data.getSourceUrl())
                .placeholder(R.drawable.bg_detail_loading)
                .error(R.drawable.bg_detail_loading)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.ivWallpaper);
        bindFavorite(binding.detailBar);
        onPlayerState(displayMode);
    }

}
