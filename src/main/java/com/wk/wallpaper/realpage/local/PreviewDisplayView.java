/*
 * Shows a full-screen wallpaper preview with a clock, a date, a charge readout and buttons for
 * confirm, close, a menu and sound. Every constructor runs initView, which registers a display
 * listener, a broadcast receiver for the clock and an EventBus subscription; release undoes these,
 * so each instance needs release once it is finished. A host binds a record with bindData, then
 * for video records hands in a VideoPlayView through attachVideoPlayView. From then on the player
 * callbacks and the screen state drive the cover, the loading indicator and muting, while sound
 * choices are stored through ChargeSettings and applied to the player.
 */
package com.wk.wallpaper.realpage.local;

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
import com.wk.wallpaper.realpage.charge.ChargeTracker;
import com.wk.wallpaper.realpage.details.view.VideoPlayView;
import com.wk.wallpaper.realpage.details.view.PlayerHost;
import com.wk.wallpaper.view.ErrorLogger;
import com.wp.host.StringDecoder;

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
     * Set by bindData; getWallpaperType, seekTo and release read it, so bindData must run first.
     */
    private WallPaperSourceBean.RecordsBean wallpaperBean;

    /**
     * Each constructor finishes in initView, so bindings and listeners exist however the view is
     * inflated.
     */
    public PreviewDisplayView(@NonNull @NotNull Context context) {
        super(context);
        initView(context);
    }

    public PreviewDisplayView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PreviewDisplayView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private ViewDisplayChargeAnimationBinding binding;
    private VideoPlayView videoPlayView;
    /**
     * Position this view plays at; player callbacks carrying another position leave the cover and
     * loading views alone.
     */
    private int playPosition;
    /**
     * Kept so release can unregister the same receiver instance.
     */
    private BroadcastReceiver actionReceiver;
    /**
     * Built once with the default locale and reused on every updateTime call.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));

    private void initView(Context context) {
        DisplayManager displayManager = (DisplayManager) getContext().getSystemService(StringDecoder.decode(""));
        // Callbacks run on the main looper, so they can touch views and the player directly.
        displayManager.registerDisplayListener(displayListener, new Handler(Looper.getMainLooper()));
        // Inflating with this as root attaches the layout to this ConstraintLayout, and bind then
        // looks up its children.
        binding = ViewDisplayChargeAnimationBinding.bind(ViewGroup.inflate(context, R.layout.view_display_charge_animation, this));
        binding.confirmButton.setOnClickListener(v -> {

            EventStatsUtil.onEvent(StringDecoder.decode(""), StringDecoder.decode(""));

            // Two routes open in order: first one with a boolean extra set to true, then a second
            // with no extras.
            ARouter.getInstance().build(StringDecoder.decode(""))
                .withBoolean(StringDecoder.decode(""), true)
                .navigation();
            ARouter.getInstance().build(StringDecoder.decode("")).navigation();
            ChargeTracker.INSTANCE.track();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Closing only logs and tracks; hiding or removing this view is left to whoever hosts it.
        binding.closeButton.setOnClickListener(v -> {
            EventStatsUtil.onEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            ChargeTracker.INSTANCE.track();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        binding.menuButton.setOnClickListener(this::toggleMenu);
        binding.soundCheckBox.setOnClickListener(this::onMuteButtonClick);
        binding.soundSwitchButton.setOnClickListener(this::onSoundSwitchClick);
        // Fills the clock now, because the receiver only refreshes it when a matching broadcast
        // arrives.
        updateTime();
        registerChargeReceiver();
        // Because onChargeEvent is sticky, registering delivers the latest ChargeEvent posted
        // before now, so the charge text fills at once.
        EventBus.getDefault().register(this);
    }

    private void registerChargeReceiver() {
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                // Null intents and intents with no action are dropped before the action is
                // compared.
                if (intent == null) return;
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) return;
                if (StringDecoder.decode("").equals(action)) {
                    updateTime();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(""));

        // Registered on the view's context; release unregisters it through that same context.
        getContext().registerReceiver(actionReceiver, intentFilter);
    }

    private void updateTime() {
        binding.timeText.setText(sdf.format(new Date()));

        // Calendar.MONTH counts from zero, so adding one gives the calendar month: on 5 March this
        // yields 3, and DATE yields 5.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        String monthStr = StringDecoder.decode("");

        int date = Calendar.getInstance().get(Calendar.DATE);
        String dateStr = StringDecoder.decode("");

        // The weekday name is always in simplified Chinese, whatever the device locale.
        String week = Calendar.getInstance().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.SIMPLIFIED_CHINESE);

        // Built as month, month suffix, day, day suffix, a space and the weekday; for 5 March that
        // is 3, suffix, 5, suffix, space, weekday.
        binding.dateText.setText(month + monthStr + date + dateStr + " " + week);
    }

    @SensorsDataInstrumented
    private void toggleMenu(View view) {
        EventStatsUtil.onEvent(StringDecoder.decode(""), StringDecoder.decode(""));

        // Only VISIBLE switches to INVISIBLE; any other state, GONE included, becomes VISIBLE, and
        // INVISIBLE keeps the menu's layout space.
        binding.menuLayout.setVisibility(binding.menuLayout.getVisibility()
            == View.VISIBLE ? INVISIBLE : VISIBLE);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSoundSwitchClick(View view) {
        // Read after the click has toggled the switch, so this is the new state.
        boolean soundEnabled = binding.soundSwitchButton.isChecked();
        ChargeSettings.setSoundEnabled(soundEnabled, getContext());

        // Tracking fires only when sound is turned off.
        if (!soundEnabled) {
            ChargeTracker.INSTANCE.track();
        }
        EventStatsUtil.onEvent(StringDecoder.decode(""), StringDecoder.decode(soundEnabled ?
            "" :
            ""));

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onMuteButtonClick(View view) {
        // The check box shows sound on, so unchecked means muted
        boolean mutted= !binding.soundCheckBox.isChecked();
        ChargeSettings.setMuted(mutted, getContext());
        EventStatsUtil.onEvent(StringDecoder.decode(""), StringDecoder.decode(mutted ?
            "" :
            ""));
        // Besides being stored, the new flag is applied to the current player at once.
        videoPlayView.setIsMute(mutted);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
            LogUtils.info(StringDecoder.decode(""), StringDecoder.decode("") + displayId);
        }

        @Override
        public void onDisplayChanged(int displayId) {
            // getDisplay is the display this view is attached to and is null while detached;
            // displayId is only logged.
            if (getDisplay() == null) {
                return;
            }
            int state = getDisplay().getState();
            LogUtils.info(StringDecoder.decode(""), StringDecoder.decode("") + displayId + StringDecoder.decode("") + state);
            // With the screen on, the stored mute preference is restored; any other display state
            // forces mute.
            if (state == Display.STATE_ON) {
                setIsMute(ChargeSettings.isMuted(Utils.getApp()));
            } else {
                setIsMute(true);
            }

        }

        @Override
        public void onDisplayRemoved(int displayId) {
            LogUtils.info(StringDecoder.decode(""), StringDecoder.decode("") + displayId);
        }
    };

    @Override
    public WallPaperSourceBean.RecordsBean getData() {
        return wallpaperBean;
    }

    @Override
    public VideoPlayView getVideoPlayView() {
        return videoPlayView;
    }

    @Override
    public int getWallpaperType() {
        // Reads wallpaperBean directly, so it needs bindData to have run.
        return wallpaperBean.getType();
    }

    @Override
    public void bindData(WallPaperSourceBean.RecordsBean data) {
        this.wallpaperBean = data;
        // Type 1 takes the video path: the cover from the small source URL shows until the player
        // reports prepared, and the sound box shows the inverse of the stored mute flag.
        if (getWallpaperType() == 1) {
            binding.videoGroup.setVisibility(VISIBLE);
            binding.wallpaperImage.setVisibility(View.GONE);
            binding.coverImage.setVisibility(VISIBLE);
            Glide.with(getContext()).load(data.getSourceUrlSmall()).placeholder(R.drawable.bg_detail_loading).error(R.drawable.bg_detail_loading).into(binding.coverImage);
            boolean isMuted = ChargeSettings.isMuted(getContext());
            binding.soundCheckBox.setChecked(!isMuted);
        } else {
            // Any other type shows as a still image from the full source URL, with the video
            // options hidden.
            binding.videoOptionsLayout.setVisibility(View.GONE);
            binding.wallpaperImage.setVisibility(VISIBLE);
            binding.videoGroup.setVisibility(View.GONE);
            Glide.with(getContext()).load(data.getSourceUrl()).placeholder(R.drawable.bg_detail_loading).error(R.drawable.bg_detail_loading).into(binding.wallpaperImage);
        }
    }

    @Override
    public void attachVideoPlayView(VideoPlayView videoPlayView, int playPosition) {
        // Stored before the listener is set, so every callback compares against the current value.
        this.playPosition = playPosition;
        this.videoPlayView = videoPlayView;
        // Loading stays visible until onPrepared, onBufferingEnd or onPlaying arrives for this
        // position, or any error.
        binding.loadingView.setVisibility(VISIBLE);
        videoPlayView.setOnVideoStateListener(new VideoPlayView.OnVideoStateListener() {
            @Override
            public void onPrepared(int position) {
                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode("") + position + StringDecoder.decode("") + PreviewDisplayView.this.playPosition);
                // With playPosition 2, a prepared callback for position 3 leaves this view
                // unchanged.
                if (position == PreviewDisplayView.this.playPosition) {
                    binding.coverImage.setVisibility(View.GONE);
                    binding.loadingView.setVisibility(GONE);
                }
            }

            @Override
            public void onBufferingStart(int position) {
                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                if (position == PreviewDisplayView.this.playPosition) {
                    binding.loadingView.setVisibility(VISIBLE);

                }
            }

            @Override
            public void onBufferingEnd(int position) {
                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                if (position == PreviewDisplayView.this.playPosition) {
                    binding.loadingView.setVisibility(GONE);
                }
            }

            @Override
            public void onPlaying(int position) {
                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                if (position == PreviewDisplayView.this.playPosition) {
                    binding.loadingView.setVisibility(GONE);
                }
            }

            @Override
            public void onError(int position, String errorMsg) {
                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode("") + position);
                ErrorLogger.log(errorMsg + StringDecoder.decode("") + position);

                // Unlike the other callbacks, errors hide the loading view whatever their
                // position.
                binding.loadingView.setVisibility(GONE);
            }

            @Override
            public void onCompletion() {
                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onStart() {
                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onStopped(int position) {
                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                if (position == PreviewDisplayView.this.playPosition) {
                    // Stopping this position brings the cover back over the video area.
                    binding.coverImage.setVisibility(VISIBLE);
                }
            }

        });
        // addView requires the player to have no parent, so the caller must detach it from any
        // earlier container first.
        binding.videoContainer.addView(videoPlayView);
        // Load completion is handed to the player's own onLoadComplete.
        videoPlayView.setLoadCompleteListener(videoPlayView::onLoadComplete);
    }

    @Subscribe(sticky = true)
    public void onChargeEvent(ChargeEvent event) {
        // Runs on registration with the last ChargeEvent and again on each new post, wrapping the
        // value between a prefix and a suffix.
        binding.chargeText.setText(StringDecoder.decode("") + event.value + StringDecoder.decode(""));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtils.info(StringDecoder.decode(""), StringDecoder.decode("") + hasWindowFocus);
    }

    @Override
    public void seekTo(int index) {
        // Plays the bound record from the given index on the attached player.
        videoPlayView.play(getData(), index);
    }

    @Override
    public void release() {
        if (getContext() != null) {
            // For video records the cover is reloaded and shown and playback paused before the
            // receiver is unregistered.
            if (getWallpaperType() == 1) {
                binding.coverImage.setVisibility(VISIBLE);
                Glide.with(getContext()).load(wallpaperBean.getSourceUrlSmall()).into(binding.coverImage);
                pause();
            }
            if (actionReceiver != null) {
                getContext().unregisterReceiver(actionReceiver);
            }
        }
        // These run even without a context, undoing the EventBus and display registrations from
        // initView; the display service comes from the application context here.
        EventBus.getDefault().unregister(this);
        DisplayManager displayManager = (DisplayManager) Utils.getApp().getSystemService(StringDecoder.decode(""));
        displayManager.unregisterDisplayListener(displayListener);
    }

    @Override
    public void pause() {
        // Does nothing until attachVideoPlayView has supplied a player.
        if (videoPlayView != null) {
            videoPlayView.pause();
        }
    }

    @Override
    public void resume() {
        if (videoPlayView != null) {
            videoPlayView.resume();
        }
    }

    /**
     * Used by the display listener; does nothing until a player is attached.
     */
    public void setIsMute(boolean isMute) {
        if (videoPlayView != null) {
            videoPlayView.setIsMute(isMute);
        }
    }


}
