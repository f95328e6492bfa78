/*
 * Shows a startup screen that plays an optional looping video, animates a progress bar driven by
 * ProgressTracker, and loads a splash ad followed by an optional banner ad. startAd loads the
 * splash ad and arms a 15-second timeout. show and finishIfReady record that the host wants to
 * leave, so the ad is shown as soon as it loads, or the screen finishes at once when loading
 * failed or timed out. The state field and the finishRequested flag are shared between those calls
 * and the ad callbacks. finishStartup is the single exit: it cancels the timeout, destroys both
 * ads and notifies the FinishCallback.
 */
package com.wp.host.module.launch.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.blizzard.tool.statistics.StatisticsReporter;
import com.blizzard.tool.utils.DelayUtils;
import com.blizzard.tool.utils.LogUtils;
import com.blizzard.tool.utils.PrefsUtils;
import com.rn.io.utils.EventLogger;
import com.tools.base.ui.WiFiProgressBar;
import com.tools.base.utils.AppConfig;
import com.tools.base.utils.AppInfoUtils;
import com.wk.wallpaper.realpage.details.control.AdLoaderFactory;
import com.wk.wallpaper.widget.WidgetHelper;
import com.wp.host.R;
import com.wp.host.StringDecoder;
import com.xm.ark.adcore.ad.listener.AdEventListener;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.AdCoreConfig;
import com.xm.ark.ext.AdWorkerExt;
import com.xm.ark.utils.PxUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BrandChecker;
import unnamed.AdChecker;

/**
 * Implements LifecycleObserver only for the ON_DESTROY hook below, which makes later ad callbacks
 * do nothing.
 */
public class StartupView extends RelativeLayout implements LifecycleObserver {
    private static final String TAG = StringDecoder.decode("");
    private        AdWorkerExt    bannerAd;
    private        FrameLayout    adContainer;
    private        FrameLayout    bannerContainer;
    private        LottieAnimationView lottieView;
    private        WiFiProgressBar progressBar;
    private        MediaPlayer    mediaPlayer;
    private        SurfaceHolder  surfaceHolder;
    private        FinishCallback finishCallback;
    /**
     * Delay in milliseconds before onTimeout gives up on the splash ad; the same value is also
     * logged and sent in the timeout report.
     */
    private static final int      TIMEOUT_MS      = 15000;
    /**
     * Holds one of the State constants; volatile because it is written from ad callbacks and the
     * timeout task and read by finishIfReady.
     */
    private volatile     int      state           = State.NO_INIT;
    /**
     * Set by show, or by finishIfReady while loading; it tells onAdLoaded, onAdFailed and
     * onTimeout to leave the screen instead of waiting.
     */
    private volatile     boolean  finishRequested = false;
    private              String   adPosition      = StringDecoder.decode("");
    /**
     * Set on every startAd call and used only to log how long the splash ad took to load.
     */
    private              long     startTime;
    /**
     * Handshake between the banner load and the delayed task started when the splash ad appears:
     * whichever of the two runs first only sets this flag, and the second one shows the banner.
     */
    private              boolean  adLoaded        = false;
    /**
     * Set once the banner has been shown; from then on the splash ad's close and video-end
     * callbacks no longer finish the screen, and the banner's own callbacks do it instead.
     */
    private              boolean  adShown         = false;
    private              AdWorkerExt splashAd;
    /**
     * Set on lifecycle ON_DESTROY; every ad callback checks it first and returns without touching
     * views or state.
     */
    private boolean destroyed;
    // 启动只结束一次：视频播完与关闭等回调可能先后到达
    private boolean finished;

    /**
     * Kept as a single instance so DelayUtils.cancel removes exactly the task that startAd posted.
     */
    private Runnable timeoutRunnable = () -> onTimeout();

    /**
     * Each constructor inflates the layout and wires the views right away, so video playback and
     * progress tracking start as soon as the view is created.
     */
    public StartupView(Context context) {
        super(context);
        initLayout();
    }

    public StartupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public StartupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Jumps the bar to full (10000) and parks the Lottie marker at 80% of the bar width, the same
     * offset updateProgress computes for 100%. Because updateProgress stops once the bar reads
     * 10000, later tracker ticks cannot pull it back.
     */
    private void resetProgressBar() {
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(10000);
        long    progressBarWidth   = progressBar.getWidth();
        ConstraintLayout.LayoutParams lottieParams = (ConstraintLayout.LayoutParams) lottieView.getLayoutParams();
        lottieParams.leftMargin = (int) (progressBarWidth * 0.8);
        lottieView.setLayoutParams(lottieParams);
    }

    /**
     * Destroys whichever ads exist and are not yet destroyed, so both the timeout path and the
     * finish path can call it.
     */
    private void destroyAds() {
        if (splashAd != null && !splashAd.isDestroy()) {
            splashAd.destroy();
        }
        if (bannerAd != null && !bannerAd.isDestroy()) {
            bannerAd.destroy();
        }
    }

    /**
     * Runs the exit steps in order: fill the bar, cancel the pending timeout so it cannot fire
     * afterwards, destroy both ads, then call the callback and detach the tracker listener so
     * updateProgress is no longer driven.
     */
    private void finishStartup() {
        if (finished) {
            return;
        }
        finished = true;
        resetProgressBar();
        DelayUtils.cancel(timeoutRunnable);
        LogUtils.log(TAG, StringDecoder.decode(""));
        destroyAds();

        if (finishCallback != null) {
            finishCallback.onFinish();
        }
        ProgressTracker.getInstance().setListener(null);
    }

    private void initViews() {
        setClickable(true);
        adContainer = findViewById(R.id.ad_container);
        bannerContainer = findViewById(R.id.ad_container_2);

        // Top-layout variant: moves the progress block from the bottom to the top of the parent
        // and pushes it 359dp down.
        if (AppConfig.isTopLayout()) {
            View clProgress = findViewById(R.id.cl_progress);
            LayoutParams params = (LayoutParams) clProgress.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            clProgress.setLayoutParams(params);
            
            // Reads the same params object again as margin params, which works because
            // RelativeLayout.LayoutParams extends MarginLayoutParams.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) clProgress.getLayoutParams();
            mlp.topMargin = PxUtils.dip2px(359f);
            clProgress.setLayoutParams(mlp);
        }

        setupProgress();
        // Video plays only when the channel differs from a fixed value and video is not disabled
        // in config. Otherwise the slogan and the video surface are hidden, and the default
        // picture stays visible.
        if (!StringDecoder.decode("").equals(AppInfoUtils.getChannel(getContext())) && !AppConfig.isVideoDisabled()) {
            try {
                findViewById(R.id.iv_default_pic).setVisibility(View.GONE);

                SurfaceView surfaceView = findViewById(R.id.video_view);
                LogUtils.log(TAG, StringDecoder.decode("") + "");
                // The player is prepared synchronously here, and the surface callback attaches it
                // once the SurfaceView's surface exists. Any exception on this path is printed,
                // and the screen carries on without video.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(getContext(), Uri.parse(StringDecoder.decode("") + getContext().getPackageName() + StringDecoder.decode("")));
                surfaceHolder = surfaceView.getHolder();
                surfaceHolder.addCallback(new SurfaceCallback());
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                        mediaPlayer.setLooping(true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            findViewById(R.id.slogan_layout).setVisibility(GONE);
            SurfaceView surfaceView = findViewById(R.id.video_view);
            surfaceView.setVisibility(GONE);
        }
    }

    /**
     * Loads the secondary banner into the second container; its first load does not show it
     * directly, because of the adLoaded handshake.
     */
    private void loadBannerAd() {
        final String adId = StringDecoder.decode("");
        LogUtils.log(TAG, StringDecoder.decode(""));
        AdWorkerParams bannerParams = new AdWorkerParams();
        bannerParams.setBannerContainer(bannerContainer);
        bannerAd = AdLoaderFactory.createAdWorker(getContext(), bannerParams, adId, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                if (destroyed) {
                    return;
                }
                // Second arrival of the handshake: the splash ad's delayed task already ran, so
                // the banner is shown now. On the first arrival only the flag is set.
                if (bannerAd != null && !bannerAd.isDestroy() && adLoaded) {
                    bannerAd.show((Activity) StartupView.this.getContext());
                } else {
                    adLoaded = true;
                }
            }

            @Override
            public void onAdFailed(String msg) {
                if (destroyed) {
                    return;
                }
                LogUtils.log(StringDecoder.decode(""), adId + StringDecoder.decode("") + String.format(StringDecoder.decode(""), msg));
            }

            @Override
            public void onAdShowed() {
                if (destroyed) {
                    return;
                }
                adShown = true;
                EventLogger.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            // Once the banner has been shown, its video end or close is what ends the startup.
            @Override
            public void onVideoFinish() {
                if (destroyed) {
                    return;
                }
                LogUtils.log(StringDecoder.decode(""), adId + StringDecoder.decode(""));
                finishStartup();
            }

            @Override
            public void onAdClosed() {
                if (destroyed) {
                    return;
                }
                LogUtils.log(StringDecoder.decode(""), adId + StringDecoder.decode(""));
                finishStartup();
            }

            @Override
            public void onAdShowFailed() {
                if (destroyed) {
                    return;
                }
            }
        });
        bannerAd.load();
        LogUtils.log(TAG, adId + StringDecoder.decode("") + TIMEOUT_MS + StringDecoder.decode(""));
    }

    /**
     * Colors are checked in order and the first matching config wins; when none matches, the bar
     * keeps its layout color. Every tracker tick is passed on to updateProgress.
     */
    private void setupProgress() {
        progressBar = findViewById(R.id.pb_loading);
        lottieView = findViewById(R.id.lottie_view);
        if (!AppConfig.isLottieEnabled()) {
            lottieView.setVisibility(GONE);
        }

        if (AppConfig.isTopLayout()) {
            progressBar.setProgressColor(Color.parseColor(StringDecoder.decode("")));
        } else if (AppConfig.isColorVariantB()) {
            progressBar.setProgressColor(Color.parseColor(StringDecoder.decode("")));
        } else if (AppConfig.isColorVariantC()) {
            progressBar.setProgressColor(Color.parseColor(StringDecoder.decode("")));
        } else if (AppConfig.isColorVariantD()) {
            progressBar.setProgressColor(Color.parseColor(StringDecoder.decode("")));
        }

        ProgressTracker.getInstance().setOnProgress((progress) -> {
            updateProgress(progress);
        }).start();
    }

    /**
     * Runs TIMEOUT_MS after startAd unless a load result cancelled it. It reports the timeout,
     * destroys the ads and marks the load failed. The screen closes now only if leaving was
     * already requested; otherwise finishIfReady closes it later, because the state is no longer
     * LOADING.
     */
    private void onTimeout() {
        LogUtils.log(StringDecoder.decode(""), StringDecoder.decode(""));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), TIMEOUT_MS);
            StatisticsReporter.report(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        destroyAds();
        state = State.LOAD_FAILED;
        if (finishRequested) {
            finishStartup();
        }
    }

    /**
     * Maps tracker progress onto the bar's 0..10000 range in two segments. The first 250 units
     * fill 80% quickly (250 × 32 = 8000), and 250..10000 is stretched over the last 20%. Example:
     * progress 5125 gives (4875 / 9750) × 2000 + 8000 = 9000, which is percent 0.9. On a 1000px
     * bar the marker margin is then 0.9 × 1000 × 0.8 = 720px.
     */
    private void updateProgress(int progress) {
        // A full bar means resetProgressBar already ran, so later ticks are ignored.
        if (progressBar.getProgress() == 10000) {
            return;
        }

        int targetProgress;
        if (progress <= 250) {
            targetProgress = progress * 32;
        } else {
            targetProgress = (int) ((progress - 250) * 1.0 / 9750.0 * 2000.0 + 8000.0);
        }
        progressBar.setProgress(targetProgress);
        float percent = targetProgress * 1.0f / 10000;

        float progressBarWidth = progressBar.getWidth();
        float goalLeft = percent * progressBarWidth;
        ConstraintLayout.LayoutParams lottieParams = (ConstraintLayout.LayoutParams) lottieView.getLayoutParams();
        lottieParams.leftMargin = (int) (goalLeft * 0.8);
        lottieView.setLayoutParams(lottieParams);
    }

    /**
     * Starts the splash ad load once per view. The shown flag and start time are reset on every
     * call, but the load itself only runs from NO_INIT when no ad exists yet.
     */
    public void startAd() {
        AdChecker.shown = false;
        LogUtils.log(TAG, StringDecoder.decode(""));
        this.startTime = System.currentTimeMillis();
        if (state != State.NO_INIT || splashAd != null) {
            return;
        }
        AdWorkerParams adparams = new AdWorkerParams();
        adparams.setBannerContainer(adContainer);
        splashAd = AdLoaderFactory.createAdWorker(getContext(), adparams, adPosition, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                EventLogger.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                if (destroyed) {
                    return;
                }
                AdCoreConfig.markReady();

                state = State.LOADED;
                // A load result arrived, so the timeout must not fire and destroy the ad.
                DelayUtils.cancel(timeoutRunnable);
                long time = System.currentTimeMillis() - startTime;
                LogUtils.log(StringDecoder.decode(""), adPosition + StringDecoder.decode("") + time + StringDecoder.decode("") + finishRequested);
                // If the host already asked to leave, the ad is shown now; if it asked but the ad
                // was destroyed meanwhile, the screen finishes. Otherwise the ad waits in LOADED
                // until finishIfReady shows it.
                if (finishRequested && splashAd != null && !splashAd.isDestroy()) {
                    resetProgressBar();
                    splashAd.show((Activity) StartupView.this.getContext());
                } else if (finishRequested) {
                    finishStartup();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                if (destroyed) {
                    return;
                }
                resetProgressBar();
                EventLogger.logEvent(StringDecoder.decode(""), msg);
                LogUtils.log(StringDecoder.decode(""), adPosition + StringDecoder.decode("") + String.format(StringDecoder.decode(""), msg));
                // LOAD_FAILED makes a later finishIfReady finish immediately.
                state = State.LOAD_FAILED;
                if (finishRequested) {
                    finishStartup();
                }
            }

            @Override
            public void onAdShowed() {
                if (destroyed) {
                    return;
                }
                EventLogger.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                state = State.SHOWING;

                AdChecker.shown = true;
                PrefsUtils.putLong(StringDecoder.decode("") + adPosition, System.currentTimeMillis());
                // Three seconds after the splash ad appears, the banner is shown if it has loaded;
                // otherwise adLoaded is set so the banner's own onAdLoaded shows it.
                DelayUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bannerAd != null && adLoaded && !destroyed) {
                            bannerAd.show((Activity) StartupView.this.getContext());
                        } else {
                            adLoaded = true;
                        }
                    }
                }, 3000L);
            }

            @Override
            public void onAdClosed() {
                if (destroyed) {
                    return;
                }
                LogUtils.log(StringDecoder.decode(""), adPosition + StringDecoder.decode(""));

                state = State.CLOSE;
                // While the banner is on screen it owns the exit, so closing the splash ad only
                // updates the state.
                if (!adShown) {
                    finishStartup();
                }
            }

            @Override
            public void onVideoFinish() {
                if (destroyed) {
                    return;
                }
                LogUtils.log(StringDecoder.decode(""), adPosition + StringDecoder.decode(""));

                state = State.VIDEO_FINISHED;
                if (!adShown) {
                    finishStartup();
                }
            }

            @Override
            public void onAdShowFailed() {
                if (destroyed) {
                    return;
                }
                LogUtils.log(StringDecoder.decode(""), adPosition + StringDecoder.decode(""));
                // A failed show ends startup right away, whether or not leaving was requested.
                state = State.SHOW_FAIL;
                finishStartup();
            }
        });
        splashAd.load();
        // State becomes LOADING only after load() is called, and the timeout is armed last.
        state = State.LOADING;
        LogUtils.log(TAG, adPosition + StringDecoder.decode("") + TIMEOUT_MS + StringDecoder.decode(""));
        DelayUtils.postDelayed(timeoutRunnable, (long) TIMEOUT_MS);
    }

    /**
     * Called when the host wants to leave. It shows a loaded ad, defers while loading so that
     * onAdLoaded or onAdFailed acts later, and finishes in every other state, including NO_INIT,
     * failure, showing and closed.
     */
    public void finishIfReady() {
        EventLogger.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        if (state == State.LOADED) {
            resetProgressBar();
            splashAd.show((Activity) getContext());
        } else if (state == State.LOADING) {
            finishRequested = true;
        } else {
            finishStartup();
        }
    }

    /**
     * Same as show.
     */
    public void proceed() {
        show();
    }

    /**
     * finishRequested is set before startAd so the splash ad is shown as soon as it loads. The
     * banner load and the widget update each run only when adPosition matches a fixed value; the
     * widget update also needs BrandChecker.check() to be false and ads to be enabled.
     */
    public void show() {
        finishRequested = true;
        startAd();

        if (adPosition.equals(StringDecoder.decode(""))) {
            loadBannerAd();
        }

        if (!BrandChecker.check() && adPosition.equals(StringDecoder.decode("")) && !AppConfig.isAdDisabled()) {
            WidgetHelper.instance.update(getContext());
        }
    }

    protected void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_startup, this, true);
        initViews();
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    public void setFinishCallback(FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    /**
     * Takes effect only if this view is added as an observer of a lifecycle; after ON_DESTROY
     * every ad callback is ignored.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        this.destroyed = true;
    }

    /**
     * Releases the video player together with the view; errors during release are ignored.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pauses the looping video when the window loses focus and resumes it when focus returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mediaPlayer != null) {
            if (hasWindowFocus) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }

    public interface FinishCallback {
        void onFinish();
    }

    /**
     * Source-only int constants for the state field, covering the splash ad from before loading to
     * its end.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
    
        int NO_INIT        = -1;
    
        int  LOADING        = 0;
    
        int  LOADED         = 1;
    
        int  SHOWING        = 2;
    
        int  LOAD_FAILED    = 3;
    
        int  SHOW_FAIL      = 4;
    
        int  VIDEO_FINISHED = 5;
    
        int  CLOSE          = 6;
    }

    /**
     * Hands the video surface to the player once it exists, since MediaPlayer.setDisplay needs a
     * created surface.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

        }
    }
}
