/*
 * Runs a full-screen video ad flow for a scene id passed in the launch intent: onCreate loads the
 * video ad and shows it once a minimum loading time has passed, and the outcome is reported when
 * the video closes or fails. When the video closes, the activity either reports and finishes at
 * once or, if the static loading-on-close flag is set, shows a splash ad (or a loading animation
 * while it loads) with a countdown before finishing. App foreground and background events from the
 * event bus defer showing a video that loaded while in the background, and pause the repeating
 * toast check. reportAndFinish fetches the server time, encrypts ad id, source id and timestamp
 * into a signature, and sends it as an event, flagging a repeat of the previous signature. The ad
 * listeners, timers and app-state handler all coordinate through the shared boolean fields.
 */
package com.solrivex.web.handle.lottery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.Utils;
import com.blizzard.tool.core.bus.EventBus2;
import com.blizzard.tool.network.response.IResponse;
import com.blizzard.tool.utils.DelayUtils;
import com.blizzard.tool.utils.EncryptUtils;
import com.blizzard.tool.web.R;
import com.google.gson.GsonBuilder;
import com.solrivex.web.handle.ecpm.model.EcpmModel;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.AdCoreConfig;
import com.xm.ark.adcore.core.bean.ErrorInfo;
import com.xm.ark.adcore.ad.listener.AdEventListener;
import com.xm.ark.base.common.ad.SceneAdRequest;

import unnamed.TipManager;

public class LotteryAdActivity extends AppCompatActivity {

    private static final String TAG = com.wp.host.StringDecoder.decode("");
    //延迟时间
    private static final int AD_DELAY_MS = 1500;
    private static boolean sAdShownOnce = false;
    /**
     * Static, so it is shared by every instance; when true, closing the video goes to the splash
     * path instead of reporting and finishing right away.
     */
    private static boolean sShowLoadingOnClose = false;
    /** splash广告是否加载失败 */
    private boolean adFailed;
    /**
     * How long the splash loading animation may run before finishRunnable reports and closes; the
     * timeout is removed as soon as the splash ad loads or fails.
     */
    private static final int LOADING_TIMEOUT_MS = 15000;
    /**
     * Minimum time, counted from the load call, before a loaded video is shown, so the loading
     * animation stays up at least this long; for example, a load that takes 400 ms waits another
     * 1100 ms.
     */
    private static final int LOADING_DELAY_MS = 1500;

    private boolean adShowing; // 视频是否在展示中
    /**
     * Decremented on every countdown tick; the text shows it while it is above zero, and after
     * that the image and title switch.
     */
    private int countdownSeconds = 3; // 倒计时时间
    private int countdownTotalSeconds = 5;
    private boolean pausedWhileAdShowing; // 视频展示时用户切后台
    private boolean waitingForSplash; // 视频已关闭，等待splash广告
    private boolean splashAdLoaded; // splash是否准备好
    private boolean isWithdrawMode; // 抽奖提现场景标识
    private boolean pendingVideoPlay; // 应用置前时展示广告
    /**
     * Follows the last app-state event; a video that finishes loading while this is true is marked
     * pending instead of shown.
     */
    private boolean inBackground = false;

    private String sceneId;
    /**
     * Signature sent by this instance's previous report; a new signature equal to it is sent with
     * code 4 instead of 0.
     */
    private String lastSignE;

    private ViewGroup adContainer;
    private LottieAnimationView splashLoadingView;
    private LottieAnimationView lotteryLoadingView;
    private ImageView loadingImageView;
    private TextView titleView;
    private TextView countdownView;
    private String titleText = com.wp.host.StringDecoder.decode("");



    /**
     * Reused for every report, so a code or error message set by an earlier event stays in the
     * bean unless overwritten.
     */
    private LotteryCallbackBean callbackBean = new LotteryCallbackBean();
    /**
     * Collects ad id, source id and timestamp; its JSON is encrypted to form the signature.
     */
    private EncryptBean encryptBean = new EncryptBean();

    private AdWorker lotteryAdWorker;
    private AdWorker splashAdWorker;



    /**
     * 视频展示中时toast提示，并在5s后再次检测
     */
    private final Runnable adCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if(adShowing) {
                Toast.makeText(LotteryAdActivity.this,
                        com.wp.host.StringDecoder.decode(""), Toast.LENGTH_SHORT)
                        .show();
                // Reposts itself, so the toast repeats every 5 s until adShowing turns false or a
                // background event removes the callback.
                DelayUtils.postDelayed(this, 5000);
            } else {
                DelayUtils.removeCallbacks(this);
            }
        }
    };

    /** 关闭过渡页倒计时 */
    private CountDownTimer countDownTimer = new CountDownTimer(5000, 1500) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can still arrive while the activity is finishing, so the views are left alone
            // then.
            if (countdownView == null || isDestroyed() || isFinishing()) {
                return;
            }
            // With countdownSeconds starting at 3, the first three ticks show 3, 2 and 1, and any
            // later tick hides the number and swaps the image and title.
            if(countdownSeconds > 0) {
                countdownView.setText(String.format(
                        com.wp.host.StringDecoder.decode(""), countdownSeconds));
            } else {
                loadingImageView.setImageResource(R.drawable.huyi_ecpm_splash_loading_2);
                countdownView.setVisibility(View.GONE);
                titleView.setText(com.wp.host.StringDecoder.decode(""));
            }
            countdownSeconds--;
        }

        @Override
        public void onFinish() {
            if (countdownView == null || isDestroyed() || isFinishing()) {
                return;
            }
            // When the five seconds run out, the page reports and closes even if the splash ad was
            // never closed.
            reportAndFinish();
        }
    };

    /**
     * Posted as the splash-loading timeout; the splash listener removes it when the ad loads or
     * fails, so the timeout does not close the page a second time.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            reportAndFinish();
        }
    };

    /**
     * Must run after setContentView and after isWithdrawMode is read, because that flag decides
     * whether the loading label or the withdraw decoration is shown; it also starts the looping
     * lottery animation.
     */
    private void initViews() {
        adContainer = findViewById(R.id.fl_ad_container);
        titleView = findViewById(R.id.tv_title);
        countdownView = findViewById(R.id.tv_countdown);
        splashLoadingView = findViewById(R.id.splash_loading_lottie_view);
        loadingImageView = findViewById(R.id.imageview);
        lotteryLoadingView = findViewById(R.id.lottery_loading_lottie_view);
        lotteryLoadingView.setAnimation(com.wp.host.StringDecoder.decode(""));
        lotteryLoadingView .setRepeatCount(LottieDrawable.INFINITE);
        lotteryLoadingView.setRepeatMode(LottieDrawable.RESTART);
        lotteryLoadingView.playAnimation();
        findViewById(R.id.tv_lottery_loading).setVisibility(isWithdrawMode? View.GONE:View.VISIBLE);
        findViewById(R.id.iv_lottery_withdraw_decor)
                .setVisibility(isWithdrawMode? View.VISIBLE:View.GONE);
    }

    /**
     * 启动抽奖界面
     */
    public static void startLotteryAd(Context context, String sceneId,
                                      boolean isWithDrawTrigger) {
        // The extras are read back in onCreate under the same decoded keys; LotteryHandle calls
        // this only with an Activity context, so no new-task flag is added.
        Intent starter = new Intent(context, LotteryAdActivity.class);
        starter.putExtra(com.wp.host.StringDecoder.decode(""), sceneId);
        starter.putExtra(com.wp.host.StringDecoder.decode(""), isWithDrawTrigger);
        context.startActivity(starter);
    }

    /**
     * 展示splash广告或loading动画
     */
    private void showAdOrLoading() {
        // Called after the video closes, with waitingForSplash already set, so a splash ad that
        // loads later is shown by its own listener.
        if (splashAdLoaded) {
            // splash广告已加载好，展示
            findViewById(R.id.background)
                    .setBackgroundColor(Color.parseColor(com.wp.host.StringDecoder.decode("")));
            findViewById(R.id.group).setVisibility(View.VISIBLE);
            splashAdWorker.show(this);
            // The countdown starts together with the splash ad, so the page closes after five
            // seconds even if the ad stays open.
            countDownTimer.start();
        } else {
            // splash广告未加载好
            if(adFailed) {
                // splash广告加载失败，重新加载
                loadSplashAd();
            }
            findViewById(R.id.group_splash_loading).setVisibility(View.VISIBLE);
            splashLoadingView.setAnimation(com.wp.host.StringDecoder.decode(""));
            splashLoadingView.setRepeatCount(LottieDrawable.INFINITE);
            splashLoadingView.setRepeatMode(LottieDrawable.RESTART);
            splashLoadingView.playAnimation();
            // If the splash ad neither loads nor fails within 15 s, finishRunnable reports and
            // closes the page.
            DelayUtils.postDelayed(finishRunnable, LOADING_TIMEOUT_MS);
        }
    }

    /**
     * Values other than 11 and 12 are ignored. Returning to the foreground restarts the toast
     * check only if it was paused during a video, and shows a video that loaded while the app was
     * in the background.
     */
    private void onAppStateChanged(Integer state) {
        // 11: 回到前台，12: 进入后台
        if (state.equals(11)) {
            inBackground = false;
            if (pausedWhileAdShowing) {
                pausedWhileAdShowing = false;
                DelayUtils.post(adCheckRunnable);
            }
            // pendingVideoPlay is cleared in onAdShowed or onAdShowFailed, not here, so another
            // foreground event before either callback calls show again.
            if (pendingVideoPlay && lotteryAdWorker != null) {
                lotteryAdWorker.show(LotteryAdActivity.this);
            }
        } else if (state.equals(12)) {
            inBackground = true;
            if (adShowing) {
                pausedWhileAdShowing = true;
                // Stops the repeating toast while in the background; pausedWhileAdShowing lets the
                // foreground branch restart it.
                DelayUtils.removeCallbacks(adCheckRunnable);
            }
        }
    }

    /**
     * 未加载好广告时更改布局
     */
    private void adjustLoadingLayout() {
        // Hides the loading label and resizes the lottery animation to 192 dp tall with 30 dp side
        // padding; does nothing before initViews has set the view.
        if (lotteryLoadingView != null) {
            findViewById(R.id.tv_lottery_loading).setVisibility(View.GONE);
            ViewGroup.LayoutParams params = lotteryLoadingView.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.base_dp_192);
            lotteryLoadingView.setPadding(
                    getResources().getDimensionPixelSize(R.dimen.base_dp_30), 0,
                    getResources().getDimensionPixelSize(R.dimen.base_dp_30), 0);
            lotteryLoadingView.setLayoutParams(params);
        }
    }

    private void loadSplashAd() {
        // The old worker is destroyed first, so a reload after a failure does not leave a second
        // worker with a live listener.
        if(splashAdWorker != null) {
            splashAdWorker.destroy();
        }
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(adContainer);
        splashAdWorker = new AdWorker(this,
                new SceneAdRequest(com.wp.host.StringDecoder.decode("")), params);
        splashAdWorker.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                // Recorded even while the video is still showing, so showAdOrLoading can display
                // the splash ad at once later.
                splashAdLoaded = true;
                DelayUtils.removeCallbacks(finishRunnable);
                // Shows right away only if the video has already closed; otherwise showAdOrLoading
                // shows it later.
                if (waitingForSplash && splashAdWorker != null) {
                    splashLoadingView.cancelAnimation();
                    findViewById(R.id.group_splash_loading).setVisibility(View.GONE);
                    findViewById(R.id.background)
                            .setBackgroundColor(
                                    Color.parseColor(com.wp.host.StringDecoder.decode("")));
                    findViewById(R.id.group).setVisibility(View.VISIBLE);
                    splashAdWorker.show(LotteryAdActivity.this);
                    countDownTimer.start();
                }
            }

            @Override
            public void onAdFailed(String errorInfo) {
                // adFailed makes the next showAdOrLoading call start a new load; if the video has
                // already closed, nothing is left to wait for, so the page reports and closes now.
                adFailed = true;
                if (waitingForSplash) {
                    // splash广告加载失败，直接上报并关闭
                    DelayUtils.removeCallbacks(finishRunnable);
                    reportAndFinish();
                }
            }

            @Override
            public void onAdClosed() {
                // Closing the splash ad ends the page without waiting for the countdown.
                reportAndFinish();
            }

            @Override
            public void onAdShowFailed(ErrorInfo errorInfo) {
                super.onAdShowFailed(errorInfo);
                // splash广告展示失败，上报并关闭
                reportAndFinish();
            }
        });
        splashAdWorker.load();
    }

    /**
     * Stops the toast check, takes the video's source id if an ad was loaded, then requests the
     * server time; finish() runs right after the request starts, so the report is sent from the
     * callback after the activity may already be finishing.
     */
    private void reportAndFinish() {
        DelayUtils.removeCallbacks(adCheckRunnable);
        adShowing = false;
        if (lotteryAdWorker != null && lotteryAdWorker.getAdInfo() != null) {
            encryptBean.setSourceId(lotteryAdWorker.getAdInfo().getSourceId());
        }
        // Uses the application context, which does not depend on this activity, since the callback
        // can arrive after finish().
        new EcpmModel(Utils.getApp()).requestServerTime(new IResponse<Long>() {
            @Override
            public void onSuccess(Long time) {
                try {
                    encryptBean.setTimestamp(time);
                    String key = com.blizzard.tool.router.RouterManager.getInstance()
                            .getAppProvider().getEncryptKey();
                    String iv = com.blizzard.tool.router.RouterManager.getInstance()
                            .getAppProvider().getEncryptIv();
                    // Without both an encryption key and an IV, no signature is built and this
                    // report sends no event at all.
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
                        com.wp.host.StringDecoder.decode("");
                        com.wp.host.StringDecoder.decode("");
                        return;
                    } else {
                        // The server timestamp is part of the encrypted JSON, so two reports give
                        // the same signature only when ad id, source id and time all match.
                        callbackBean.setSignE(EncryptUtils.getInstance().encrypt(
                                new GsonBuilder().disableHtmlEscaping().create()
                                        .toJson(encryptBean),
                                com.wp.host.StringDecoder.decode(""),
                                key, iv));
                        callbackBean.setCode(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A signature equal to the last one sent is marked with code 4 but is still sent.
                if (callbackBean.getSignE().equals(lastSignE)) {
                    // 密文重复
                    com.wp.host.StringDecoder.decode("");
                    com.wp.host.StringDecoder.decode("");
                    callbackBean.setCode(4);
                }
                AdCoreConfig.sendEvent(
                        com.wp.host.StringDecoder.decode(""),
                        new GsonBuilder().disableHtmlEscaping().create().toJson(callbackBean));
                // Only a successful time fetch updates this; failed fetches leave the previous
                // signature in place.
                lastSignE = callbackBean.getSignE();
            }

            @Override
            public void onFailure(String reason, String errorCode) {
                // Code 1 marks a failed server-time request; any earlier signE stays in the bean
                // and goes out with it.
                callbackBean.setCode(1);
                callbackBean.setError_message(com.wp.host.StringDecoder.decode(""));
                AdCoreConfig.sendEvent(
                        com.wp.host.StringDecoder.decode(""),
                        new GsonBuilder().disableHtmlEscaping().create().toJson(callbackBean));
            }
        });
        finish();
    }

    private void loadLotteryAd() {
        // The worker and its listener are built only on the first call; later calls just load
        // again. The start time is taken after load() so onAdLoaded can measure how long loading
        // took.
        if (lotteryAdWorker == null) {
            AdWorkerParams params = new AdWorkerParams();
            params.setBannerContainer(adContainer);
            lotteryAdWorker = new AdWorker(this,
                    new SceneAdRequest(sceneId), params, new AdEventListener() {
                @Override
                public void onAdLoaded() {
                    com.wp.host.StringDecoder.decode("");
                    com.wp.host.StringDecoder.decode("");
                    long delay = 0;
                    // delay is LOADING_DELAY_MS minus the loading time; for example, 1500 − 600 =
                    // 900 ms. If loading took 1500 ms or longer, the result is zero or negative.
                    if (System.currentTimeMillis() - adRequestStartTime > 0) {
                        delay = LOADING_DELAY_MS -
                                (System.currentTimeMillis() - adRequestStartTime);
                    }
                    DelayUtils.postDelayed(() -> showAdAfterLoad(),
                            delay);
                }

                private void showAdAfterLoad() {
                    if (lotteryAdWorker == null) {
                        return;
                    }
                    // In the background the show is deferred until onAppStateChanged sees the app
                    // return.
                    if (inBackground) {
                        pendingVideoPlay = true;
                    } else {
                        lotteryAdWorker.show(LotteryAdActivity.this);
                    }
                    // The source id is stored here for the signature built later in
                    // reportAndFinish.
                    if (lotteryAdWorker.getAdInfo() != null) {
                        double price = lotteryAdWorker.getAdInfo().getEcpm();
                        com.wp.host.StringDecoder.decode("");
                        String test = com.wp.host.StringDecoder.decode("") + price;
                        encryptBean.setSourceId(
                                lotteryAdWorker.getAdInfo().getSourceId());
                    }
                }

                @Override
                public void onAdFailed(String errorInfo) {
                    // 1.5s后关闭
                    DelayUtils.postDelayed(() -> closeOnLoadFail(),
                            AD_DELAY_MS);
                    // Code 2 marks a video load failure; the activity closes 1.5 s later without
                    // the signed server-time report.
                    callbackBean.setCode(2);
                    callbackBean.setError_message(errorInfo);
                    AdCoreConfig.sendEvent(
                            com.wp.host.StringDecoder.decode(""),
                            new GsonBuilder().disableHtmlEscaping().create().toJson(callbackBean));
                }

                private void closeOnLoadFail() {
                    finish();
                }

                @Override
                public void onAdShowFailed() {
                    // Clearing both flags stops the toast check and keeps a foreground event from
                    // retrying the show; code 3 is then reported and the page closes 1.5 s later.
                    adShowing = false;
                    pendingVideoPlay = false;
                    DelayUtils.postDelayed(() -> closeOnShowFail(),
                            AD_DELAY_MS);
                    callbackBean.setCode(3);
                    callbackBean.setError_message(
                            com.wp.host.StringDecoder.decode(""));
                    AdCoreConfig.sendEvent(
                            com.wp.host.StringDecoder.decode(""),
                            new GsonBuilder().disableHtmlEscaping().create().toJson(callbackBean));
                }

                private void closeOnShowFail() {
                    finish();
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdShowed() {
                    // Starts the repeating toast and, in withdraw mode, a tip that onVideoFinish
                    // dismisses.
                    adShowing = true;
                    pendingVideoPlay = false;
                    DelayUtils.post(adCheckRunnable);
                    if (isWithdrawMode) {
                        TipManager.getInstance().show(
                                com.wp.host.StringDecoder.decode(""),
                                R.mipmap.icon_huyi_lottery_video_tip);
                    }
                }

                @Override
                public void onAdClosed() {
                    com.wp.host.StringDecoder.decode("");
                    com.wp.host.StringDecoder.decode("");
                    adShowing = false;
                    // Must be set before showAdOrLoading so that a splash ad that loads later is
                    // shown by its listener.
                    waitingForSplash = true;
                    if (sShowLoadingOnClose) {
                        showAdOrLoading();
                    } else {
                        reportAndFinish();
                    }
                }

                @Override
                public void onVideoFinish() {
                    // Video completion only clears adShowing, so the toast check stops on its next
                    // run; the page stays until the ad is closed.
                    adShowing = false;
                    if (isWithdrawMode) {
                        TipManager.getInstance().dismiss();
                    }
                }
            });
        }
        // Runs on every call, including when the worker already existed.
        lotteryAdWorker.load();
        adRequestStartTime = System.currentTimeMillis();
    }

    /**
     * Set when the video load starts; zero before the first load.
     */
    private long adRequestStartTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huyi_activity_lottery_ad);
        // The order matters: sceneId must be read before loadLotteryAd builds its request, and
        // isWithdrawMode before initViews uses it.
        sceneId = getIntent().getStringExtra(com.wp.host.StringDecoder.decode(""));
        isWithdrawMode = getIntent().getBooleanExtra(
                com.wp.host.StringDecoder.decode(""), false);
        // The scene id also serves as the ad id inside the signed payload.
        encryptBean.setAdId(sceneId);
        initViews();
        loadLotteryAd();
        reservedHook();
        registerEventBus();
    }

    private void registerEventBus() {
        // Forwards each app-state value from the bus to onAppStateChanged.
        EventBus2.observe(
                null,
                (Integer state) -> { onAppStateChanged(state); });
    }

    private void reservedHook() {
    }

    /**
     * Not calling super keeps the activity open; the page ends only through reportAndFinish or the
     * failure handlers.
     */
    @Override
    public void onBackPressed() {
        //抽奖不能按返回，禁用
    }

    /**
     * Destroys both ad workers; the server-time request started by reportAndFinish is not
     * cancelled and can still send its event.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(lotteryAdWorker != null) {
            lotteryAdWorker.destroy();
        }
        if(splashAdWorker != null) {
            splashAdWorker.destroy();
        }
    }
}
