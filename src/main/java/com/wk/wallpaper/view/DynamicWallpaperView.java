/*
 * Video wallpaper page. bindWallpaper stores the record and position and shows a Glide-loaded
 * cover image. attachVideo puts a VideoPlayView into the container, shows a loading dialog and
 * listens to the player's callbacks. The cover stays visible until the player reports the first
 * frame or completion for the index given to attachVideo. The dialog closes on prepare or first
 * frame for that index, or on any error. showSetMenu opens a menu whose two buttons launch a
 * home-screen or lock-screen preview. Since showPreview and those buttons read the stored bean,
 * bindWallpaper must run before them.
 */
package com.wk.wallpaper.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blizzard.tool.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.databinding.ViewDynamicWallpaperBinding;
import com.wk.wallpaper.realpage.details.view.VideoPlayView;
import com.wk.wallpaper.utils.PreviewLauncher;
import com.wk.wallpaper.utils.LoadingDialogUtil;
import com.wp.host.StringDecoder;
import com.xm.ark.base.utils.toast.ToastUtils;

import unnamed.ActionTracker;
import unnamed.WallpaperItem;

public class DynamicWallpaperView extends BaseWallpaperView<ViewDynamicWallpaperBinding> {

    /**
     * Null until attachVideo runs, so pause and resume skip their call while it is still null.
     */
    private VideoPlayView videoPlayView;
    private int position;
    /**
     * Index given to attachVideo. A callback's position must equal it before the cover is hidden
     * or the dialog is dismissed on prepare or first frame.
     */
    private int videoIndex;

    public DynamicWallpaperView(@NonNull Context context) {
        super(context);
    }

    public DynamicWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getWallpaperType() {
        return 1;
    }

    public void attachVideo(VideoPlayView videoPlayView, int index) {
        videoIndex = index;
        this.videoPlayView = videoPlayView;
        // This dialog stays up until onPrepared or onFirstFrame reports videoIndex, or until
        // onError fires for any position.
        LoadingDialogUtil.show(getContext(), StringDecoder.decode(""));
        videoPlayView.setOnVideoStateListener(new VideoPlayView.OnVideoStateListener() {
            @Override
            public void onStarted() {
                LogUtils.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onStopped() {
                LogUtils.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onPaused(int wallpaperPosition) {
                LogUtils.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onResumed(int wallpaperPosition) {
                LogUtils.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onFirstFrame(int wallpaperPosition) {
                LogUtils.log(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.log(StringDecoder.decode(""), StringDecoder.decode("") + wallpaperPosition + StringDecoder.decode("") + videoIndex);
                // If the player reports position 3 while videoIndex is 2, the cover stays visible
                // and the dialog stays open, because another page's video has started.
                if (wallpaperPosition == videoIndex) {
                    binding.ivCover.setVisibility(GONE);
                    LoadingDialogUtil.dismiss();
                }
            }

            @Override
            public void onPrepared(int wallpaperPosition) {
                LogUtils.log(StringDecoder.decode(""), StringDecoder.decode(""));
                if (wallpaperPosition == videoIndex) {
                    LoadingDialogUtil.dismiss();
                }
            }

            @Override
            public void onError(int wallpaperPosition, String message) {
                LogUtils.log(StringDecoder.decode(""), StringDecoder.decode("") + wallpaperPosition);
                // The toast and the dismissal run for every position, not only videoIndex, so
                // another page's error also closes this view's dialog.
                ToastUtils.showSingleToast(getContext(), message + StringDecoder.decode("") + wallpaperPosition);
                LoadingDialogUtil.dismiss();
            }

            @Override
            public void onCompleted(int wallpaperPosition) {
                LogUtils.log(StringDecoder.decode(""), StringDecoder.decode(""));
                if (wallpaperPosition == videoIndex) {
                    binding.ivCover.setVisibility(GONE);
                }
            }
        });
        binding.videoContainer.addView(videoPlayView);
        // Playback is not started here. It starts only once the player signals through this
        // runnable that loading has finished.
        videoPlayView.setLoadCompleteListener(new Runnable() {
            @Override
            public void run() {
                videoPlayView.startPlayback();
            }
        });
    }

    @Override
    public void setFavoriteState(boolean isFav) {
        binding.wallpaperActionView.setFavorite(isFav);
    }

    @Override
    public void onPlayerState(int state) {
        // Only state 2 shows the action view's hint; any other value does nothing. bindWallpaper
        // passes its page position here, so the page at position 2 shows the hint.
        if (state == 2) {
            binding.wallpaperActionView.showHint();
        }
    }

    @Override
    public void onVisibilityLost() {

    }

    @Override
    public void onAudioModeChanged(boolean isPlayWithAudio) {

    }

    @Override
    public void releaseResources() {
        // Only the tracker is cleared here; the player and its listeners are left as they are.
        ActionTracker.clear();
    }

    public void playVideo(int index) {
        // Plays the entry at index from the list getData returns, using the player set by
        // attachVideo.
        videoPlayView.play(getData(), index);
    }

    @Override
    public void showPreview() {
        if (getContext() != null) {
            // The cover is shown again over the video, and the still image is reloaded from the
            // bound record's small URL.
            binding.ivCover.setVisibility(VISIBLE);
            Glide.with(getContext()).load(bean.getSourceUrlSmall()).into(binding.ivCover);
            binding.wallpaperActionView.refresh();
        }
    }

    public VideoPlayView getVideoPlayView() {
        return videoPlayView;
    }

    @Override
    public void initLayout(Context context) {
        // The layout is inflated into this view itself, and every other method reaches its
        // children through binding.
        binding = ViewDynamicWallpaperBinding.bind(inflate(context, R.layout.view_dynamic_wallpaper, this));
        binding.wallpaperActionView.setOnClickListener(DynamicWallpaperView.this::onRootClick);
    }

    @SensorsDataInstrumented
    private void onRootClick(View view) {
        // A tap only hides the set menu when it is showing; the click is tracked either way.
        if (binding.setMenu.menuContainer.getVisibility() == VISIBLE) {
            binding.setMenu.menuContainer.setVisibility(GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showSetMenu(WallpaperItem item, boolean isLocked, int position) {
        if (getContext() == null) {
            return;
        }
        binding.setMenu.menuContainer.setVisibility(VISIBLE);
        // Each call replaces both listeners, so the buttons act on the latest item, lock flag and
        // position. That position is the argument, not the field set in bindWallpaper.
        binding.setMenu.btnSetHome.setOnClickListener(v -> onHomeSetClick(position, item, isLocked, v));
        binding.setMenu.btnSetLock.setOnClickListener(v -> onLockSetClick(position, item, isLocked, v));
    }

    @Override
    public void bindWallpaper(WallPaperSourceBean.RecordsBean bean, int position, String adTabName) {
        this.bean = bean;
        this.position = position;
        // The cover is made visible again on every bind, so a reused view shows the new record's
        // still image until its video produces a frame.
        binding.ivCover.setVisibility(VISIBLE);
        Glide.with(getContext()).load(bean.getSourceUrlSmall()).into(binding.ivCover);
        bindFavorite(binding.wallpaperActionView);
        onPlayerState(position);
        LogUtils.logDebug(getClass().getSimpleName(), StringDecoder.decode("") + bean.getTitle() + StringDecoder.decode("") + bean.getSourceUrl());
    }

    public void pause() {
        if (videoPlayView != null) {
            videoPlayView.pause();
        }
    }

    public void resume() {
        if (videoPlayView != null) {
            videoPlayView.resumePlayback();
        }
    }

    @SensorsDataInstrumented
    private void onHomeSetClick(int position, WallpaperItem wallpaperItem, boolean isLocked, View view) {
        // The context is cast to Activity, so this view must sit in an Activity. Only the boolean
        // differs from onLockSetClick: true here, false there.
        PreviewLauncher.getInstance()
                .launch((Activity) getContext(), bean, true, position, wallpaperItem, isLocked, 1);
        binding.setMenu.menuContainer.setVisibility(GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onLockSetClick(int pos, WallpaperItem wallpaperItem, boolean isLocked, View view) {
        PreviewLauncher.getInstance()
                .launch((Activity) getContext(), bean, false, pos, wallpaperItem, isLocked, 1);
        // The menu is hidden after launching, so it does not stay open when the user returns.
        binding.setMenu.menuContainer.setVisibility(GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}
