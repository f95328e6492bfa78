/*
 * Shows one video wallpaper page, with a cover image, a detail bar, and a video player that is
 * shared and attached later. bindData fills the cover, detail bar and favorite state from a
 * record. bindVideoPlayView then adds the player to the layout and listens to its callbacks. Those
 * callbacks hide the cover and the loading indicator only when they report this page's index.
 * playItem, pause and resume act on that player. playItem therefore needs bindVideoPlayView to
 * have run first, while pause and resume do nothing until it has.
 */
package com.wk.wallpaper.realpage.details.view.real;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blizzard.tool.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.tools.base.utils.ResourcePreloader;
import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.databinding.ViewDynamicWallpaperLazyBinding;
import com.wk.wallpaper.realpage.details.view.VideoPlayView;
import com.wk.wallpaper.utils.PreviewLauncher;
import com.wk.wallpaper.view.BaseWallpaperView;
import com.wk.wallpaper.view.ErrorLogger;
import com.wp.host.StringDecoder;

import unnamed.ActionTracker;
import unnamed.WallpaperItem;

public class LazyDynamicWallpaperView extends BaseWallpaperView<ViewDynamicWallpaperLazyBinding>{

    /**
     * Position given to bindVideoPlayView. Player callbacks for any other index are ignored, so a
     * page bound at 3 is unaffected when the player reports index 5.
     */
    private int playIndex;
    private VideoPlayView videoPlayView;
    /**
     * Kept from bindData and passed on to onPlayerState.
     */
    private int displayMode;

    public LazyDynamicWallpaperView(@NonNull Context context) {
        super(context);
    }

    public LazyDynamicWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LazyDynamicWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoPlayView getVideoPlayView() {
        return videoPlayView;
    }

    @Override
    public int getWallpaperType() {
        // Type code for this page kind; the static page returns 2.
        return 1;
    }

    @Override
    public void setUserVisible(boolean visible) {

    }

    @Override
    public void openPreview(WallpaperItem wallpaperItem, boolean mWallpaperSetLoading, int fromPage) {
        // With no context there is nothing to launch from, so the call does nothing.
        if (getContext() == null) {
            return;

        }

        // The cast requires an Activity context; any other Context throws ClassCastException here.
        PreviewLauncher.getInstance().launchDynamic((Activity) getContext(), data, true, fromPage, wallpaperItem, mWallpaperSetLoading, 1);


    }

    /**
     * Starts the loading indicator before playback, registers the state listener, then adds the
     * player to the container. addView throws IllegalStateException if the player still has a
     * parent, so it must be removed from an earlier container first.
     */
    public void bindVideoPlayView(VideoPlayView videoPlayView, int position){
        this.playIndex = position;
        this.videoPlayView = videoPlayView;
        binding.detailBar.setLoadingVisibility(true);
        binding.detailBar.startLoading();
        videoPlayView.setOnVideoStateListener(new VideoPlayView.OnVideoStateListener(){
            @Override
            public void onPrepared(int index) {

                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode("") + index + StringDecoder.decode("") + playIndex);
                // Prepared for this page, so both the cover and the loading indicator go away.
                if (index == playIndex) {

                    binding.ivCover.setVisibility(View.GONE);
                    binding.detailBar.setLoadingVisibility(false);
                }
            }

            @Override
            public void onRenderStart(int index) {
                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode(""));

                // Render start clears only the loading indicator; the cover stays until onPrepared
                // or onFirstFrame.
                if (index == playIndex) {
                    binding.detailBar.setLoadingVisibility(false);
                }
            }

            @Override
            public void onPlayStart(int index) {
                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                if (index == playIndex) {
                    binding.detailBar.setLoadingVisibility(false);
                }
            }

            @Override
            public void onPlayEnd(int index) {
                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onError(int type, String message) {
                // Errors carry no index, so the loading indicator is hidden whichever item failed.
                // The message is reported with the type appended.
                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode("") + type);
                ErrorLogger.report(message + StringDecoder.decode("") + type);
                binding.detailBar.setLoadingVisibility(false);
            }

            @Override
            public void onPause() {
                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onStop() {
                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onFirstFrame(int index) {
                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                if (index == playIndex) {
                    // The first frame of this page's item replaces the cover.
                    binding.ivCover.setVisibility(View.GONE);
                }
            }
        });
        binding.videoContainer.addView(videoPlayView);
        // When loading completes, the player is told through its own onLoadComplete.
        videoPlayView.setLoadCompleteListener(new Runnable() {
            @Override
            public void run() {
                videoPlayView.onLoadComplete();
            }
        });
    }

    @Override
    public void updateFavorite(boolean isFavorite) {
        binding.detailBar.setFavorite(isFavorite);
    }


    @Override
    public void onPlayerState(int state) {
        // Only state 2 reaches the detail bar; every other value leaves it unchanged.
        if(state == 2) {
            binding.detailBar.updatePlayerState(state);
        }
    }

    @Override
    public void onRelease() {
        ActionTracker.release();
    }

    public void playItem(int playIndex) {
        // The argument shadows the playIndex field and does not update it, so callbacks still
        // compare against the index from bindVideoPlayView.
        videoPlayView.play(getData(), playIndex);
    }

    @Override
    public void loadThumbnail() {
        if (getContext() == null) {
            return;

        }

        // Shows the cover again with the small image, then preloads the full source so later
        // playback can use it.
        binding.ivCover.setVisibility(View.VISIBLE);

        Glide.with(getContext()).load(data.getSourceUrlSmall()).into(binding.ivCover);
        binding.detailBar.refresh();
        ResourcePreloader.preload(data.getSourceUrl());
    }

    @Override
    public void initLayout(Context context) {
        // Inflates the layout attached to this view, then binds the generated views.
        binding = ViewDynamicWallpaperLazyBinding.bind(inflate(context, R.layout.view_dynamic_wallpaper_lazy, this));

        binding.detailBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopPlayback() {
        // Stops only the detail bar; the player is not touched.
        binding.detailBar.stop();
    }

    @Override
    public void bindData(WallPaperSourceBean.RecordsBean data, int displayMode, String from) {
        this.data = data;
        this.displayMode = displayMode;
        // The cover is shown on every bind until a matching player callback hides it.
        binding.ivCover.setVisibility(View.VISIBLE);


        binding.detailBar.bindData(data, from);

        Glide.with(getContext()).load(data.getSourceUrlSmall()).into(binding.ivCover);
        bindFavorite(binding.detailBar);

        // Reuses displayMode as a player state, so mode 2 is forwarded to the detail bar.
        onPlayerState(displayMode);

        LogUtils.info(getClass().getSimpleName(), StringDecoder.decode("") + data.getTitle() + StringDecoder.decode("") + data.getSourceUrl());

        ResourcePreloader.cacheUrl(data.getSourceUrl());
    }

    public void pause() {
        // Before a player is bound these calls do nothing.
        if(videoPlayView != null)
            videoPlayView.pause();
    }

    public void resume() {
        if(videoPlayView != null)
            videoPlayView.start();
    }
}
