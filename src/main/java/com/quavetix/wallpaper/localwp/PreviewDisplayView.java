/*
 * Shows a charging-screen preview with the time and date refreshed each minute, the charge level
 * from sticky ChargeEvent posts, and either a still wallpaper or a video player with a cover
 * image, depending on the data's type. Construction registers a display listener, a time-tick
 * receiver and an EventBus subscriber, and release undoes all three. A host supplies the record
 * through setData and attaches a VideoPlayView through bindVideoPlayView before startPlay, which
 * uses the player without a null check. Player state callbacks toggle the loading spinner and the
 * cover for the bound index. The settings controls store the sound and charge-animation choices
 * through ChargeSettings.
 */
package com.quavetix.wallpaper.localwp;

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
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beckonandroid.server.ctseligib.a.R;
import com.blankj.utilcode.util.Utils;
import com.blizzard.tool.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tools.base.utils.EventStatsUtil;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.databinding.ViewDisplayChargeAnimationBinding;
import com.wk.wallpaper.realpage.charge.ChargeScreenManager;
import com.wk.wallpaper.realpage.details.view.VideoPlayView;
import com.wk.wallpaper.realpage.details.view.PlayerHost;
import com.wk.wallpaper.view.ErrorLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

import unnamed.ChargeSettings;
import unnamed.ChargeEvent;

public class PreviewDisplayView extends ConstraintLayout implements PlayerHost {

    /**
     * Set only by bindVideoPlayView, and null until then.
     */
    private VideoPlayView videoView;
    /**
     * Index last passed to bindVideoPlayView.
     */
    private int currentIndex;
    private ViewDisplayChargeAnimationBinding binding;
    private BroadcastReceiver timeReceiver;
    /**
     * 24-hour hours and minutes, for example 14:05.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Supplied by setData and read by getWallpaperType, startPlay and release.
     */
    private WallPaperSourceBean.RecordsBean data;

    public PreviewDisplayView(@NonNull @NotNull Context context) {
        super(context);
        initViews(context);
    }

    public PreviewDisplayView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PreviewDisplayView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Field initializers, including displayListener and timeFormat, run before this body, so the
     * listener registered below is already set.
     */
    private void initViews(Context context) {
        DisplayManager displayManager = (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
        // 注册监听
        displayManager.registerDisplayListener(displayListener, new Handler(Looper.getMainLooper()));

        // Because this view is passed as the root, inflate attaches the layout to it and returns
        // it, and bind then finds the child views inside.
        binding = ViewDisplayChargeAnimationBinding.bind(ViewGroup.inflate(context, R.layout.view_display_charge_animation, this));
        // Starts the main activity with reloadTab=true, then the launch-ad route, and only after
        // both navigations closes the charge screen.
        binding.btnChangeAnimation.setOnClickListener(v -> {
            EventStatsUtil.trackEvent("充电动画", "点击换充电动画");
            ARouter.getInstance().build("/launch/mainActivity")
                    .withBoolean("reloadTab", true)
                    .navigation();
            ARouter.getInstance().build("/launch/LaunchAdActivity").navigation();
            ChargeScreenManager.INSTANCE.close();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.btnClose.setOnClickListener(v -> {
            EventStatsUtil.trackEvent("充电动画", "点击关闭");
            ChargeScreenManager.INSTANCE.close();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.btnSettings.setOnClickListener(this::onSettingsClick);
        binding.switchSound.setOnClickListener(this::onMuteClick);
        binding.switchChargeAnimation.setOnClickListener(this::onChargeSwitchClick);

        // Fills in the time and date at once, since the first tick arrives only at the next minute
        // boundary.
        updateDateTime();
        registerTimeReceiver();

        // Registered last because the sticky ChargeEvent can be delivered during register, and
        // onChargeEvent needs binding to be set already.
        EventBus.getDefault().register(this);
    }

    /**
     * ACTION_TIME_TICK is sent once a minute and can be received only by a receiver registered in
     * code, so it is registered on the context here and unregistered in release.
     */
    private void registerTimeReceiver() {
        timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                // Null intents and intents with empty actions are dropped; only the minute tick
                // triggers a refresh.
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (Intent.ACTION_TIME_TICK.equals(action)) {
                    updateDateTime();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        getContext().registerReceiver(timeReceiver, intentFilter);
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1: on the fifth of March, MONTH is 2, so the text
     * starts 3月5日 and is followed by the long weekday name in simplified Chinese.
     */
    private void updateDateTime() {
        binding.tvTime.setText(timeFormat.format(new Date()));
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String weekDay = Calendar.getInstance().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.SIMPLIFIED_CHINESE);
        binding.tvDate.setText(month + "月" + day + "日" + " " + weekDay);
    }

    @SensorsDataInstrumented
    private void onSettingsClick(View v) {
        EventStatsUtil.trackEvent("充电动画", "点击设置");
        // Toggles the settings panel between VISIBLE and INVISIBLE; INVISIBLE keeps its space in
        // the layout.
        binding.llSettings.setVisibility(binding.llSettings.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onChargeSwitchClick(View v) {
        // The click has already toggled the switch, so this is the new choice; turning it off also
        // closes the charge screen at once.
        boolean isChargeSwitchChecked = binding.switchChargeAnimation.isChecked();
        ChargeSettings.setChargeAnimationEnabled(isChargeSwitchChecked, getContext());
        if (!isChargeSwitchChecked) {
            ChargeScreenManager.INSTANCE.close();
        }
        EventStatsUtil.trackEvent("充电动画", isChargeSwitchChecked ? "设置_开启充电动画" : "设置_关闭充电动画");

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onMuteClick(View v) {
        // A checked switch means sound is on, so mute is the inverse, matching how setData sets
        // the switch from !isMute.
        boolean isSoundSwitchChecked = !binding.switchSound.isChecked();
        ChargeSettings.setMute(isSoundSwitchChecked, getContext());
        EventStatsUtil.trackEvent("充电动画", isSoundSwitchChecked ? "设置_关闭声音" : "设置_开启声音");
        // Relies on bindVideoPlayView having supplied videoView.
        videoView.setIsMute(isSoundSwitchChecked);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public WallPaperSourceBean.RecordsBean getData() {
        return data;
    }

    @Override
    public VideoPlayView getVideoPlayView() {
        return videoView;
    }

    /**
     * Reads data, so setData must have run first.
     */
    @Override
    public int getWallpaperType() {
        return data.getType();
    }

    /**
     * Type 1 takes the video branch, showing the sound options and the small cover image until
     * playback renders. Any other type hides the video layout and options and loads the full-size
     * image into ivWallpaper.
     */
    @Override
    public void setData(WallPaperSourceBean.RecordsBean data) {
        this.data = data;
        if (getWallpaperType() == 1) {
            binding.layoutVideoOptions.setVisibility(View.VISIBLE);
            binding.ivWallpaper.setVisibility(View.GONE);
            binding.ivVideoCover.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(data.getSourceUrlSmall()).placeholder(R.drawable.bg_detail_loading)
                    .error(R.drawable.bg_detail_loading).into(binding.ivVideoCover);
            // Checked means sound on, the inverse of the stored mute flag.
            binding.switchSound.setChecked(!ChargeSettings.isMute(getContext()));
        } else {
            binding.layoutVideo.setVisibility(View.GONE);
            binding.ivWallpaper.setVisibility(View.VISIBLE);
            binding.layoutVideoOptions.setVisibility(View.GONE);
            Glide.with(getContext()).load(data.getSourceUrl()).placeholder(R.drawable.bg_detail_loading)
                    .error(R.drawable.bg_detail_loading).into(binding.ivWallpaper);
        }
    }

    /**
     * Does nothing until a player is bound, so the display listener can call it at any time.
     */
    public void setIsMute(boolean isMute) {
        if (videoView != null) {
            videoView.setIsMute(isMute);
        }
    }

    /**
     * Like setIsMute, pause and resume do nothing until bindVideoPlayView has set a player.
     */
    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void resume() {
        if (videoView != null) {
            videoView.resumePlay();
        }
    }

    /**
     * The spinner shows at once and stays until a decode-start or buffering-end callback for this
     * index hides it; onError hides it whatever the index.
     */
    @Override
    public void bindVideoPlayView(VideoPlayView videoView, int index) {
        currentIndex = index;
        this.videoView = videoView;
        binding.loadingView.setVisibility(View.VISIBLE);
        videoView.setOnVideoStateListener(new VideoPlayView.OnVideoStateListener() {
            @Override
            public void onOpenInput(int index) {
                LogUtils.logDebug("jqd", "onOpenInput");
                // Events whose index differs from currentIndex are ignored, so only the bound
                // index changes this view.
                if (index == currentIndex) {
                    binding.loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onVideoDecodeStart(int index) {
                LogUtils.logDebug("jqd", "onVideoDecodeStart");
                if (index == currentIndex) {
                    binding.loadingView.setVisibility(View.GONE);
                }
            }

            // The cover stays visible until the first frame renders or buffering ends for the
            // bound index.
            @Override
            public void onRenderingStart(int index) {
                LogUtils.logDebug("jqd", "onRenderingStart");
                if (index == currentIndex) {
                    binding.ivVideoCover.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBufferingEnd(int index) {
                LogUtils.logDebug("jqd", "onBufferingEnd");
                LogUtils.logDebug("jqd", "onBufferingEnd : position=" + index + ", currentIndex=" + currentIndex);
                if (index == currentIndex) {
                    binding.ivVideoCover.setVisibility(View.GONE);
                    binding.loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBufferingStart(int index) {
                LogUtils.logDebug("jqd", "onBufferingStart");
                if (index == currentIndex) {
                    binding.loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onUserResume() {
                LogUtils.logDebug("jqd", "onUserResume");
            }

            @Override
            public void onUserPause() {
                LogUtils.logDebug("jqd", "onUserPause");
            }

            // Reports the error as name:code through ErrorLogger, then hides the spinner whatever
            // the index; the cover stays as it was.
            @Override
            public void onError(int errorCode, String name) {
                LogUtils.logDebug("jqd", "onError : code = " + errorCode);
                ErrorLogger.log(name + ":" + errorCode);
                binding.loadingView.setVisibility(View.GONE);
            }
        });
        // The player is added to the container here, and nothing in this view removes it again.
        binding.flVideoContainer.addView(videoView);
        // Routes the player's load-complete callback back to the player's own onLoadComplete.
        videoView.setLoadCompleteListener(videoView::onLoadComplete);
    }

    /**
     * Sticky, so the last posted event is delivered on register and a level shows before the next
     * post; for example, level 80 gives 快速充电中80%.
     */
    @Subscribe(sticky = true)
    public void onChargeEvent(ChargeEvent chargeEvent) {
        binding.tvChargeStatus.setText("快速充电中" + chargeEvent.level + "%");
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtils.logInfo("PreviewDisplayView", "onWindowFocusChanged=" + hasWindowFocus);
    }

    /**
     * Needs setData and bindVideoPlayView first; hands the current record and the given index to
     * the player.
     */
    @Override
    public void startPlay(int index) {
        videoView.play(getData(), index);
    }

    /**
     * Undoes the registrations made in initViews; call it once, because unregisterReceiver throws
     * for a receiver that is no longer registered.
     */
    @Override
    public void release() {
        if (getContext() != null) {
            // For video, puts the small cover back in place before pausing playback.
            if (getWallpaperType() == 1) {
                binding.ivVideoCover.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(data.getSourceUrlSmall()).into(binding.ivVideoCover);
                pause();
            }
            if (timeReceiver != null) {
                getContext().unregisterReceiver(timeReceiver);
            }
        }
        EventBus.getDefault().unregister(this);
        DisplayManager displayManager = (DisplayManager) Utils.getApp().getSystemService(Context.DISPLAY_SERVICE);
        displayManager.unregisterDisplayListener(displayListener);
    }


    /**
     * Ties sound to the screen state: any state other than STATE_ON forces mute, and turning the
     * screen back on restores the saved mute choice instead of unmuting.
     */
    private DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int i) {
            // 在displayId对应的显示器创建的时候调用
            LogUtils.logInfo("PreviewDisplayView", "onDisplayAdded displayId=" + i);
        }

        @Override
        public void onDisplayChanged(int i) {
            // 在displayId对应的显示器参数变化的时候调用

            if (getDisplay() == null) {
                // A view not attached to a window has no display, so the event is ignored.
                return;
            }

            // The state is read from this view's own display, not from the display the callback
            // names, so a change on any display re-checks the current one.
            int state = getDisplay().getState();
            LogUtils.logInfo("PreviewDisplayView", "onDisplayChanged displayId=" + i + ",state=" + state);
            if (state == Display.STATE_ON) {
                setIsMute(ChargeSettings.isMute(Utils.getApp()));
            } else {
                setIsMute(true);
            }

        }

        @Override
        public void onDisplayRemoved(int i) {
            // 在displayId对应的显示器删除的时候回调
            LogUtils.logInfo("PreviewDisplayView", "onDisplayRemoved displayId=" + i);
        }
    };
}
