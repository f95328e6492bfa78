/*
 * Shows one video ad, may follow it with a banner, and reports the resulting ecpm, signed with the
 * server time, before closing. onCreate starts the video load and, in parallel, a check whether a
 * banner may follow; static fields cache that answer once it succeeds, and a positive answer
 * preloads the banner. When the video closes, the page either reports and finishes, shows the
 * loaded banner with a countdown, or plays a loading animation for up to 15000 ms while it waits
 * for the banner. Most ending paths go through reportEcpmAndFinish, which fills callbackBean and
 * encryptBean, signs and logs them in an async callback, and finishes the page.
 */
package com.solrivex.web.handle.ecpm;

import android.animation.ValueAnimator;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.blizzard.tool.network.response.IResponse;
import com.blizzard.tool.router.Router;
import com.blizzard.tool.utils.AppSettings;
import com.blizzard.tool.utils.DelayUtils;
import com.blizzard.tool.utils.PrefsUtils;
import com.blizzard.tool.utils.SignUtils;
import com.blizzard.tool.web.R;
import com.google.gson.GsonBuilder;
import com.solrivex.web.handle.ecpm.model.EcpmCallbackBean;
import com.solrivex.web.handle.ecpm.model.EcpmModel;
import com.solrivex.web.handle.ecpm.model.EncryptBean;
import com.wp.host.StringDecoder;
import com.xm.ark.adcore.ad.listener.AdEventListener;
import com.xm.ark.adcore.core.AdCoreConfig;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.bean.ErrorInfo;
import com.xm.ark.base.common.ad.SceneAdRequest;

import unnamed.EcpmListener;
import unnamed.RedPacketHelper;

/**
 * ECPM 广告展示Activity
 */
public class EcpmAdActivity extends AppCompatActivity {

    private static final String preferenceKey = StringDecoder.decode("");
    private TextView titleText;
    private ViewGroup adContainer;
    private TextView countdownText;
    private LottieAnimationView loadingAnimation;
    private ImageView loadingImage;
    private AdWorker adWorker;
    /**
     * Number shown by the countdown, decremented after each tick's display, so starting at 3 the
     * ticks show 3, 2 and 1, and the tick after that switches the screen to its closing state.
     */
    private int remainingSeconds = 3;
    /**
     * Set when the video closes; banner callbacks read it to decide whether to show the banner at
     * once or leave it for showBanner.
     */
    private boolean adClosed;
    /**
     * Set by the banner load callback; showBanner reads it to show the banner at once instead of
     * waiting.
     */
    private boolean bannerLoaded;

    /**
     * Body sent with reportLog. It holds the ecpm, the signature and a result code: 0 when signed,
     * 1 when the time request failed, 2 when the video failed to load, 3 when it failed to show,
     * and 4 when the signature matches the previous report.
     */
    private EcpmCallbackBean callbackBean = new EcpmCallbackBean();
    /**
     * Payload that is serialized to JSON and signed; it gets the ad id in onCreate, the source id
     * and success flag from ad callbacks, and the timestamp and ecpm just before signing.
     */
    private EncryptBean encryptBean = new EncryptBean();
    private AdWorker bannerAdWorker;
    /**
     * Set when a banner load fails; showBanner reads it to start another load.
     */
    private boolean bannerFailed;
    // 上次上报的签名
    private String lastSignature;
    // 广告 ID
    private String adId;
    /**
     * Taken from the account service in onCreate and may be null, so every use checks it first.
     */
    private EcpmListener adListener;

    /**
     * Static, so after one successful check later instances in the same process skip the request
     * and reuse ecpmAllowed; a failed request leaves it false and the next instance asks again.
     */
    private static boolean ecpmChecked;
    /**
     * 视频关闭后是否展示 banner
     */
    private static boolean ecpmAllowed;
    /**
     * Event id reported with the running count of finished videos.
     */
    private int videoRewardEventId = 5;
    /**
     * Preference key holding the number of finished videos across launches.
     */
    private String videoCountKey = StringDecoder.decode("");
    /**
     * Scene id for the banner request, separate from the video's adId.
     */
    String bannerSceneId = StringDecoder.decode("");
    // 所有时间均为毫秒
    private static final int TICK_INTERVAL_MS = 1500;
    private static final int DEFAULT_DELAY_MS = 1000;
    /**
     * How long the loading screen waits for the banner after the video closes before
     * finishRunnable reports and closes the page.
     */
    private static final int LOADING_TIMEOUT_MS = 15000;
    /**
     * Runs 5000 ms with a tick every 1500 ms; it starts only once the banner is shown, and its
     * finish closes the page.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5000, TICK_INTERVAL_MS) {
        public void onTick(long millisUntilFinished) {
            // Ticks can arrive after the page has started closing, so the view updates are skipped
            // then.
            if (countdownText != null && !isDestroyed() && !isFinishing()) {
                if (remainingSeconds > 0) {
                    countdownText.setText(String.format(StringDecoder.decode(""), remainingSeconds));
                } else {
                    // At zero the countdown text is hidden and the image and title switch to their
                    // final state.
                    loadingImage.setImageResource(R.drawable.huyi_ecpm_splash_loading_2);
                    countdownText.setVisibility(View.GONE);
                    titleText.setText(StringDecoder.decode(""));
                }
                --remainingSeconds;
            }
        }

        public void onFinish() {
            // Reports only while the page is alive; if the page is already finishing, another path
            // has closed it.
            if (!isDestroyed() && !isFinishing()) {
                if (countdownText != null) {
                    reportEcpmAndFinish();
                }
            }
        }
    };
    /**
     * Timeout action posted by showBanner. Banner load success or failure cancels it, so that only
     * one path closes the page.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            reportEcpmAndFinish();
        }
    };

    /**
     * Must run after setContentView and before loadAd, because adContainer is handed to both ad
     * workers.
     */
    private void initViews() {
        adContainer = findViewById(R.id.fl_ad_container);
        titleText = findViewById(R.id.tv_title);
        countdownText = findViewById(R.id.tv_countdown);
        loadingAnimation = findViewById(R.id.lottie_view);
        loadingImage = findViewById(R.id.imageview);
    }

    /**
     * loadBannerAd 加载横幅广告。
     */
    private void loadBannerAd() {
        // A retry from showBanner reaches here with an old worker, which is destroyed before it is
        // replaced.
        if (bannerAdWorker != null) {
            bannerAdWorker.destroy();
        }
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(adContainer);

        bannerAdWorker = new AdWorker(this, new SceneAdRequest(bannerSceneId), params);
        bannerAdWorker.setAdListener(new AdEventListener() {

            @Override
            public void onAdClosed() {
                // Closing the banner ends the page through the normal report path.
                reportEcpmAndFinish();
            }

            @Override
            public void onAdFailed(String errorInfo) {
                // Recorded so that a showBanner call made while the video is still open starts a
                // new load.
                bannerFailed = true;
                // failed
                if (adClosed) {
                    // The video is already closed, so the page is waiting on this banner; the
                    // timeout is cancelled and the page closes now rather than after 15000 ms.
                    DelayUtils.cancel(finishRunnable);
                    reportEcpmAndFinish();
                }
            }

            @Override
            public void onAdLoaded() {
                // If the video is still playing, the banner just stays loaded and showBanner
                // displays it later.
                bannerLoaded = true;
                // 取消超时关闭
                DelayUtils.cancel(finishRunnable);
                // Once the video has closed, the banner replaces the loading screen immediately
                // and starts the countdown that later closes the page.
                if (adClosed && bannerAdWorker != null) {
                    // bannerAdWorker 不应为空
                    loadingAnimation.cancelAnimation();
                    findViewById(R.id.group_loading).setVisibility(View.GONE);
                    findViewById(R.id.background).setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
                    findViewById(R.id.group).setVisibility(View.VISIBLE);
                    bannerAdWorker.show(EcpmAdActivity.this);
                    countDownTimer.start();
                }
            }

            @Override
            public void onAdShowFailed(ErrorInfo errorInfo) {
                // A banner that cannot be shown ends the page rather than leaving an empty screen.
                super.onAdShowFailed(errorInfo);
                // Show failed
                reportEcpmAndFinish();
            }
        });
        bannerAdWorker.load();
    }

    /**
     * checkEcpmThenLoad 检查 ECPM 是否开启
     */
    private void checkEcpmThenLoad() {
        // ECPM 获取成功，才允许拉取 banner，否则秒呗。
        if (!ecpmChecked) {
            // 广告结束需要上报 ECPM，确定一下是否需要上报
            EcpmModel ecpmModel = new EcpmModel(getApplicationContext());
            // The answer decides what happens when the video closes: a true answer leads to the
            // banner, and anything else leads straight to the report and close.
            ecpmModel.requestEcpmData(new IResponse<Boolean>() {
                @Override
                public void onSuccess(Boolean isOpen) {
                    ecpmChecked = true;
                    // 请求成功，且开启了 ECPM
                    ecpmAllowed = isOpen;
                    // The banner starts loading while the video is still playing, so it is often
                    // ready by the time the video closes.
                    if (ecpmAllowed) {
                        // pre-load
                        loadBannerAd();
                    }
                }

                // Nothing is stored on failure, so ecpmAllowed keeps its previous value (false the
                // first time) and the video close path reports and closes at once.
                @Override
                public void onFailure(String errorMsg, String error) {
                }
            });
        } else {
            // The cached answer from an earlier instance is reused without another request.
            if (ecpmAllowed) {
                // ECPM 上次已经检查过，且开启了 ECPM
                loadBannerAd();
            }
        }
    }

    /**
     * Called on video close when ecpmAllowed is true. A loaded banner is shown at once with the
     * countdown; otherwise a loading animation covers the wait and the timeout is posted for the
     * banner callbacks to cancel.
     */
    private void showBanner() {
        if (bannerLoaded) {
            findViewById(R.id.background)
                    .setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
            findViewById(R.id.group).setVisibility(View.VISIBLE);
            bannerAdWorker.show(EcpmAdActivity.this);
            countDownTimer.start();
        } else {
            // A failed preload gets one more load attempt while the loading screen shows.
            if (bannerFailed) {
                // failed, retry.
                loadBannerAd();
            }
            findViewById(R.id.group_loading).setVisibility(View.VISIBLE);
            loadingAnimation.setAnimation(StringDecoder.decode(""));
            // The animation loops until the banner load callback cancels it or the timeout closes
            // the page.
            loadingAnimation.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnimation.setRepeatMode(ValueAnimator.RESTART);
            loadingAnimation.playAnimation();
            // 设置 timeout
            DelayUtils.postDelayed(finishRunnable, LOADING_TIMEOUT_MS);
        }
    }

    /**
     * 关闭页面前一定要上报 ECPM，否则会漏掉。
     */
    private void reportEcpmAndFinish() {
        // update ecpm
        if (adWorker != null && adWorker.getAdInfo() != null && callbackBean.getEcpm() <= adWorker.getAdInfo().getEcpm()) {
            // The video's ecpm is taken when it is at least the stored value. For example, a
            // stored override of 2.0 against a real 5.0 gives 5.0, while 10.0 against 5.0 keeps
            // 10.0.
            callbackBean.setEcpm(adWorker.getAdInfo().getEcpm());
            encryptBean.setSourceId(adWorker.getAdInfo().getSourceId());
            encryptBean.setEcpmSuccess(true);
        }

        // 统一获取服务器时间并签名
        EcpmModel ecpmModel = new EcpmModel(Utils.getApp());
        // Server time is fetched asynchronously and finish() runs right after the request is sent,
        // so signing and reporting happen in the callback while the page is already closing.
        ecpmModel.requestServerTime(new IResponse<Long>() {
            @Override
            public void onSuccess(Long serverTime) {
                try {
                    encryptBean.setTimestamp(serverTime);
                    encryptBean.setEcpm(callbackBean.getEcpm());
                    String userId = Router.getInstance().getAccountService().getUserId();
                    String token = Router.getInstance().getAccountService().getToken();
                    // Without both a user id and a token, no signature is made and nothing is
                    // reported.
                    if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                        // HTML escaping is off, so characters such as < or = are signed as written
                        // rather than as Gson unicode escapes.
                        String signE = SignUtils.getInstance().sign(new GsonBuilder().disableHtmlEscaping().create().toJson(encryptBean),
                                StringDecoder.decode(""), userId, token);
                        callbackBean.setSignE(signE);
                        callbackBean.setCode(0);
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    // A signing error is only printed; the report below still goes out with
                    // whatever signature was set before.
                    e.printStackTrace();
                }

                // A signature equal to the previous report from this instance marks the report as
                // a repeat with code 4; lastSignature is per instance, so only repeats within one
                // page are caught.
                if (callbackBean.getSignE().equals(lastSignature)) {
                    callbackBean.setCode(4);
                }
                AdCoreConfig.reportLog(StringDecoder.decode(""),
                        new GsonBuilder().disableHtmlEscaping().create().toJson(callbackBean));
                lastSignature = callbackBean.getSignE();
            }

            @Override
            public void onFailure(String errorMsg, String error) {
                // Without server time there is no signature, so the report carries code 1 instead.
                callbackBean.setCode(1);
                callbackBean.setError_message(StringDecoder.decode(""));
                AdCoreConfig.reportLog(StringDecoder.decode(""),
                        new GsonBuilder().disableHtmlEscaping().create().toJson(callbackBean));
            }
        });
        // real finish
        finish();
    }

    /**
     * Opens the page for one video ad id, passed as an intent extra that onCreate reads back under
     * the same key.
     */
    public static void start(Context context, String adId) {
        Intent starter = new Intent(context, EcpmAdActivity.class);
        starter.putExtra(StringDecoder.decode(""), adId);
        context.startActivity(starter);
    }

    /**
     * 加载视频广告
     */
    private void loadAd() {
        // The worker is built once per instance; a later call reuses it and only loads again.
        if (adWorker == null) {
            // 加载视频类型
            AdWorkerParams adWorkerParams = new AdWorkerParams();
            adWorkerParams.setBannerContainer(adContainer);
            adWorker = new AdWorker(this, new SceneAdRequest(adId), adWorkerParams,
                    new AdEventListener() {
                        @Override
                        public void onAdClicked() {
                            if (null != adListener) {
                                adListener.onAdClick(adId);
                            }
                            // Click event 1015 is reported only for the two known product ids; an
                            // empty id stops here.
                            String prdId = Router.getInstance().getProductInfo().getPrdId();
                            if (prdId.isEmpty()) {
                                return;
                            }
                            if (prdId.equals(ProductIds.PRODUCT_A)) {
                                AdCoreConfig.reportEvent(1015, String.valueOf(1));
                            } else if (prdId.equals(ProductIds.PRODUCT_B)){
                                AdCoreConfig.reportEvent(1015, String.valueOf(1));
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            // Set before showBanner, so a banner that finishes loading later is
                            // shown directly by its callback.
                            adClosed = true;
                            if (null != adListener) {
                                adListener.onAdClose(adId);
                            }
                            // 广告关闭之后，判断是否需要展示 banner，且需要上报 ECPM
                            if (ecpmAllowed) {
                                // 展示 banner
                                showBanner();
                            } else {
                                // 关闭页面，上报 ECPM
                                reportEcpmAndFinish();
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            if (adWorker != null) {
                                // The video is shown as soon as it loads; the ecpm is then
                                // recorded for the final report.
                                adWorker.show(EcpmAdActivity.this);
                                if (adWorker.getAdInfo() != null) {
                                    double ecpm = adWorker.getAdInfo().getEcpm();
                                    String des = StringDecoder.decode("") + ecpm;
                                    if (null != adListener) {
                                        adListener.onEcpmLoaded(adId, ecpm);
                                    }
                                    // With the override on and a stored value other than -1, the
                                    // stored value replaces the real ecpm, a toast shows it, and
                                    // the success flag is not set here. reportEcpmAndFinish can
                                    // still replace the value with a higher real one.
                                    if (AppSettings.isEcpmOverrideEnabled()) {
                                        float ecpmToShow = PrefsUtils.getFloat(StringDecoder.decode(""), -1);
                                        if (ecpmToShow != -1) {
                                            des = StringDecoder.decode("") + ecpmToShow;
                                            // 弹框
                                            callbackBean.setEcpm(ecpmToShow);
                                            encryptBean.setSourceId(adWorker.getAdInfo().getSourceId());
                                            // 依然弹框 Toast
                                            ToastUtils.showShort(StringDecoder.decode("")
                                                    + ecpmToShow);
                                            return;
                                        }
                                    }

                                    // Normal path: the real ecpm and its source are kept for the
                                    // final report.
                                    callbackBean.setEcpm(ecpm);
                                    encryptBean.setSourceId(adWorker.getAdInfo().getSourceId());
                                    encryptBean.setEcpmSuccess(true);
                                }
                            }
                        }

                        @Override
                        public void onAdFailed(String errorInfo) {
                            // The page closes 1500 ms after a load failure, while the code 2
                            // report goes out at once.
                            DelayUtils.postDelayed(() -> finishAfterFailure(), 1500L);
                            callbackBean.setCode(2);
                            callbackBean.setError_message(errorInfo);
                            AdCoreConfig.reportLog(StringDecoder.decode(""),
                                    new GsonBuilder().disableHtmlEscaping().create().toJson(callbackBean));

                        }

                        @Override
                        public void onAdShowed() {
                            if (Router.getInstance().getAccountService().isRedPacketEnabled()) {
                                RedPacketHelper.getInstance().showTip(StringDecoder.decode(""), R.mipmap.icon_huyi_video_tip_redpacket);
                            }
                        }

                        @Override
                        public void onAdShowFailed() {
                            // Same pattern for a show failure: report with code 3 now, and close
                            // 1500 ms later.
                            DelayUtils.postDelayed(() -> finishAfterShowFailure(), 1500L);
                            callbackBean.setCode(3);
                            callbackBean.setError_message(StringDecoder.decode(""));
                            AdCoreConfig.reportLog(StringDecoder.decode(""),
                                    new GsonBuilder().disableHtmlEscaping().create().toJson(callbackBean));
                        }

                        @Override
                        public void onVideoFinish() {
                            // The count persists across launches. For example, a stored 4 becomes
                            // 5, and 5 is both reported and saved.
                            int videoCount = PrefsUtils.getInt(videoCountKey, 0);
                            videoCount++;
                            AdCoreConfig.reportEvent(videoRewardEventId, videoCount + "");
                            PrefsUtils.putInt(videoCountKey, videoCount);
                            if (Router.getInstance().getAccountService().isRedPacketEnabled()) {
                                // The reward is granted only when the account has red packets
                                // enabled, matching the tip shown in onAdShowed.
                                RedPacketHelper.getInstance().grantReward();
                            }
                            if (adListener != null) {
                                adListener.onVideoFinish(adId);
                            }
                        }

                        // Load and show failures close the page directly without the signed
                        // report, so that the page does not stay open.
                        private void finishAfterFailure() {
                            // 防止这个 Activity 无法关闭
                            EcpmAdActivity.this.finish();
                        }

                        private void finishAfterShowFailure() {
                            // 防止这个 Activity 无法关闭
                            EcpmAdActivity.this.finish();
                        }
                    });
        }
        // 视频
        adWorker.load();
    }

    /**
     * The order matters: adId and the views must be ready before loadAd, and the check after it
     * runs alongside the video load so the banner can preload.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huyi_activity_ecpm_ad);

        this.adId = getIntent().getStringExtra(StringDecoder.decode(""));
        encryptBean.setAdId(this.adId);

        // May be null; every callback that uses it checks first.
        this.adListener = Router.getInstance().getAccountService().getEcpmListener();
        initViews();
        // 加载广告
        loadAd();
        // 检查 ECPM 是否开启
        checkEcpmThenLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both workers are released here, whichever path closed the page.
        if (adWorker != null) {
            adWorker.destroy();
        }
        if (bannerAdWorker != null) {
            bannerAdWorker.destroy();
        }
    }

    /**
     * Back does nothing, so the page leaves only through the ad close, countdown, timeout or
     * failure paths.
     */
    @Override
    public void onBackPressed() {
        // not finish
    }
}
