/*
 * Full-screen charging view that shows the wallpaper (a video for type 1, otherwise a static
 * image), the current time and date, the battery percent, and buttons for home, close, a more
 * panel, sound and auto-play. The constructor registers a display listener, a broadcast receiver
 * that refreshes the clock, and an EventBus subscription; onDestroy releases them. For video, the
 * host passes a VideoPlayView to bindVideoPlayView, which adds it to the container and starts
 * playback when loading completes. The cover and loading views react only to player callbacks
 * whose position equals targetIndex. The display listener mutes the player while the screen is not
 * on and restores the saved mute setting when it turns on.
 */
package com.wk.wallpaper.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.blizzard.tool.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tools.base.utils.EventStatsUtil;
import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.databinding.ViewDisplayChargeAnimationBinding;
import com.wk.wallpaper.realpage.details.view.VideoPlayView;
import com.wk.wallpaper.realpage.details.view.PlayerHost;
import com.wp.host.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

import unnamed.ChargeEvent;
import unnamed.ChargeSettings;

public class ChargeAnimationDisplayView extends ConstraintLayout implements PlayerHost {

    /**
     * The pattern comes from a decoded string and uses the default locale; updateDateTime uses it
     * to fill the time text.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""));
    private ViewDisplayChargeAnimationBinding binding;
    private WallPaperSourceBean.RecordsBean data;
    /**
     * Stays null until bindVideoPlayView runs, which is why pause, resume and setIsMute check for
     * null first.
     */
    private VideoPlayView videoPlayView;
    private BroadcastReceiver actionReceiver;
    /**
     * Position this view plays; player callbacks that carry a different position are ignored for
     * the cover and loading views.
     */
    private int targetIndex;
    private DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + displayId);
        }

        @Override
        public void onDisplayChanged(int displayId) {
            // getDisplay() is null while the view is not attached to a window, so state changes in
            // that period are skipped.
            if (getDisplay() == null) {
                return;
            }
            int state = getDisplay().getState();
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + displayId + StringDecoder.decode("") + state);
            // Screen on restores the user's saved mute choice; every other state (off, doze and so
            // on) forces mute.
            if (state == Display.STATE_ON) {
                //休眠状态切换到亮屏状态
                setIsMute(ChargeSettings.isMute(Utils.getApp()));
            } else {
                //亮屏状态切换到休眠状态
                setIsMute(true);
            }
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + displayId);
        }
    };

    public ChargeAnimationDisplayView(@NonNull @NotNull Context context) {
        super(context);
        initView(context);
    }

    public ChargeAnimationDisplayView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChargeAnimationDisplayView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        DisplayManager mDisplayManager = (DisplayManager) getContext().getSystemService(StringDecoder.decode(""));
        // The main-looper handler delivers display callbacks on the UI thread, where they touch
        // the player.
        mDisplayManager.registerDisplayListener(displayListener, new Handler(Looper.getMainLooper()));
        // Inflates the layout into this view and binds to it, so every binding field refers to a
        // child of this view.
        binding = ViewDisplayChargeAnimationBinding.bind(inflate(context, R.layout.view_display_charge_animation, this));
        binding.btnBackHome.setOnClickListener(view -> {
            EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
            // Two route navigations run in this order, then the charging screen is dismissed.
            ARouter.getInstance().build(StringDecoder.decode(""))
                    .withBoolean(StringDecoder.decode(""), true)
                    .navigation();
            ARouter.getInstance().build(StringDecoder.decode(""))
                    .withString(StringDecoder.decode(""), StringDecoder.decode(""))
                    .navigation();

            com.wk.wallpaper.realpage.charge.ChargeScreenController.INSTANCE.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        binding.btnCloseCharge.setOnClickListener(view -> {
            EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
            com.wk.wallpaper.realpage.charge.ChargeScreenController.INSTANCE.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        binding.btnMore.setOnClickListener(this::toggleInfoPanel);
        binding.cbSound.setOnClickListener(this::onMuteToggle);
        binding.cbAutoPlay.setOnClickListener(this::onAutoPlayToggle);
        // Fills the clock immediately, because the receiver only refreshes it when its action
        // arrives.
        updateDateTime();
        registerActionReceiver();
        // The ChargeEvent subscription is sticky, so the last posted event is delivered during
        // this call and the percent shows at once.
        EventBus.getDefault().register(this);
    }

    private void registerActionReceiver() {
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                // The filter holds this one action and only it refreshes the clock; other actions
                // are dropped.
                if (StringDecoder.decode("").equals(action)) {
                    updateDateTime();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(""));
        // Registered on the view's context; onDestroy unregisters it from that same context.
        getContext().registerReceiver(actionReceiver, intentFilter);
    }

    private void updateDateTime() {
        Date d = new Date();
        binding.tvTime.setText(dateFormat.format(d));
        // Calendar.MONTH is zero-based, so March (2) becomes 3. Day 15 then gives "3" + dayStr +
        // "15" + dayEnd + " " + the weekday name in Simplified Chinese.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        String dayStr = StringDecoder.decode("");
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String dayEnd = StringDecoder.decode("");
        String dayOfWeek = Calendar.getInstance().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.SIMPLIFIED_CHINESE);
        binding.tvDate.setText(month + dayStr + day + dayEnd + " " + dayOfWeek);
    }

    @SensorsDataInstrumented
    private void toggleInfoPanel(View view) {
        EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
        // Switches between VISIBLE and INVISIBLE, so the panel keeps its layout space; any state
        // other than VISIBLE, GONE included, becomes VISIBLE.
        binding.layoutMorePanel.setVisibility(binding.layoutMorePanel.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onAutoPlayToggle(View view) {
        // CompoundButton toggles before the click listener runs, so isChecked is already the new
        // state.
        boolean isOpen = binding.cbAutoPlay.isChecked();
        ChargeSettings.setAutoPlay(isOpen, getContext());
        // Turning auto-play off dismisses the charging screen at once after saving the setting.
        if (!isOpen) {
            com.wk.wallpaper.realpage.charge.ChargeScreenController.INSTANCE.dismiss();
        }
        EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(isOpen ? "" : ""));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onMuteToggle(View view) {
        // A checked sound box means sound on, so mute is its inverse.
        boolean mute = !binding.cbSound.isChecked();
        ChargeSettings.setMute(mute, getContext());
        EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(mute ? "" : ""));
        videoPlayView.setIsMute(mute);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public WallPaperSourceBean.RecordsBean getData() {
        return data;
    }

    @Override
    public VideoPlayView getVideoPlayView() {
        return videoPlayView;
    }

    @Override
    public int getWallpaperType() {
        // Type 1 selects the video path in setData and onDestroy.
        return data.getType();
    }

    @Override
    public void setData(WallPaperSourceBean.RecordsBean data) {
        this.data = data;
        if (getWallpaperType() == 1) {
            //动态壁纸
            binding.layoutVideoControls.setVisibility(View.VISIBLE);
            binding.ivImageWallpaper.setVisibility(View.GONE);
            binding.ivVideoCover.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(data.getSourceUrlSmall()).placeholder(R.drawable.bg_detail_loading).error(R.drawable.bg_detail_loading).into(binding.ivVideoCover);
            binding.cbSound.setChecked(!ChargeSettings.isMute(getContext()));
        } else {
            // Non-video records hide the video option and controls and load the full-size source
            // into the image view.
            binding.layoutVideoOption.setVisibility(View.GONE);
            binding.ivImageWallpaper.setVisibility(View.VISIBLE);
            binding.layoutVideoControls.setVisibility(View.GONE);
            Glide.with(getContext()).load(data.getSourceUrl()).placeholder(R.drawable.bg_detail_loading).error(R.drawable.bg_detail_loading).into(binding.ivImageWallpaper);
        }
    }

    @Override
    public void bindVideoPlayView(VideoPlayView videoPlayView, int pos) {
        // Stored before the listener is set, so every callback compares against the position being
        // bound.
        targetIndex = pos;
        this.videoPlayView = videoPlayView;
        // Loading stays visible until a matching buffering end, render start, or any error.
        binding.viewLoading.setVisibility(View.VISIBLE);
        videoPlayView.setOnVideoStateListener(new VideoPlayView.OnVideoStateListener() {
            @Override
            public void onVideoStart() {
                LogUtils.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onVideoRelease() {
                LogUtils.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onError(int pos, String msg) {
                LogUtils.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + pos);
                ErrorLogger.log(msg + StringDecoder.decode("")
                        + pos);
                // Hidden on any error whatever the position, so a failed load never leaves the
                // spinner up.
                binding.viewLoading.setVisibility(View.GONE);
            }

            @Override
            public void onBufferingEnd(int pos) {
                LogUtils.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                if (pos == targetIndex) {
                    binding.viewLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBufferingStart(int pos) {
                LogUtils.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                if (pos == targetIndex) {
                    binding.viewLoading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoading(int pos) {
                LogUtils.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                if (pos == targetIndex) {
                    binding.viewLoading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPrepared(int pos) {
                LogUtils.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                if (pos == targetIndex) {
                    // Prepared hides only the cover; the loading view waits for buffering end or
                    // render start.
                    binding.ivVideoCover.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRenderStart(int pos) {
                LogUtils.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + pos
                        + StringDecoder.decode("") + targetIndex);
                if (pos == targetIndex) {
                    // 首帧渲染后隐藏封面与加载中视图
                    binding.ivVideoCover.setVisibility(View.GONE);
                    binding.viewLoading.setVisibility(View.GONE);
                }
            }
        });
        // Added after the listener is set, so state events from the start of playback are handled.
        binding.flVideoContainer.addView(videoPlayView);
        // Playback starts only once the player reports its load complete, not when it is added.
        videoPlayView.setLoadCompleteListener(videoPlayView::startPlay);
    }

    @Subscribe(sticky = true)
    public void onChargeEvent(ChargeEvent event) {
        // Shows the event's percent between a decoded prefix and suffix; it runs again for each
        // later post.
        binding.tvChargeInfo.setText(StringDecoder.decode("") + event.percent + StringDecoder.decode(""));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + hasWindowFocus);
    }

    @Override
    public void setPlayPosition(int pos) {
        // Plays the current record at the given position on the bound player.
        this.videoPlayView.play(getData(), pos);
    }

    @Override
    public void onDestroy() {
        if (getContext() != null) {
            // For video, the cover is shown again and the player paused, so the view shows the
            // cover rather than the last frame.
            if (getWallpaperType() == 1) {
                binding.ivVideoCover.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(data.getSourceUrlSmall()).into(binding.ivVideoCover);
                pause();
            }
            if (actionReceiver != null) {
                getContext().unregisterReceiver(actionReceiver);
            }
        }
        // EventBus and display listener are released even when the context check above fails.
        EventBus.getDefault().unregister(this);
        ((DisplayManager) Utils.getApp().getSystemService(StringDecoder.decode(""))).unregisterDisplayListener(displayListener);
    }

    @Override
    public void pause() {
        if (videoPlayView != null) {
            videoPlayView.pause();
        }
    }

    @Override
    public void resume() {
        if (videoPlayView != null) {
            videoPlayView.resumePlay();
        }
    }

    /**
     * Called by the display listener; does nothing until a player is bound.
     */
    public void setIsMute(boolean mute) {
        if (videoPlayView != null) {
            videoPlayView.setIsMute(mute);
        }
    }
}
