/*
 * Runs the launch screen. After ARouter fills the routed fields, it either opens the target route
 * straight away or shows a StartupView whose finish callback decides what comes next. When the
 * startup view finishes and there is no targetUrl, an ad is loaded only while a per-day show count
 * kept in preferences is below 3. The ad listener shows the ad once it loads and raises the count
 * when it is shown. The activity finishes itself on every path, and onNewIntent repeats injection
 * and handling so a reused instance reacts to the new Intent.
 */
package com.wp.host.module.launch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blizzard.tool.utils.DelayUtils;
import com.blizzard.tool.utils.AppSettings;
import com.blizzard.tool.utils.StatusBarUtils;
import com.blizzard.tool.utils.PrefsUtils;
import com.blizzard.tool.utils.DateUtils2;
import com.tools.base.utils.EventStatsUtil;
import com.wk.wallpaper.realpage.details.control.AdLoaderFactory;
import com.wk.wallpaper.view.ErrorLogger;
import com.wp.host.R;
import com.wp.host.module.launch.widgets.StartupView;
import com.wp.host.StringDecoder;
import com.xm.ark.adcore.ad.listener.AdEventListener;
import com.xm.ark.ext.AdWorkerExt;

import unnamed.AdChecker;

@Route(path = "/launch/LaunchAdActivity")
public class LaunchAdActivity extends AppCompatActivity {
    /**
     * These fields are filled by the injector and keep their defaults when the extras are absent.
     * targetUrl is parsed as a route Uri, and an empty string means there is no target.
     */
    @Autowired
    public String source = "";
    @Autowired
    public String targetUrl = "";
    @Autowired
    public String adPosition = StringDecoder.decode("");

    /**
     * Kept in a field so the listener callbacks can call show on the same worker that loaded. Each
     * loadAd call replaces it.
     */
    AdWorkerExt adWorker;

    private void loadAd() {
        adWorker = AdLoaderFactory.create(this, StringDecoder.decode(""), new AdEventListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown on whichever activity is on top, because onStartupFinished calls
                // finish on this activity right after the load has only started.
                adWorker.show(ActivityUtils.getTopActivity());
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                // The stored count is reset to 0 when the last show time is not today, then
                // incremented and saved with the current time. For example, 2 from yesterday
                // becomes 1, and 2 from today becomes 3.
                int count = PrefsUtils.getInt(StringDecoder.decode(""), 0);
                long lastShowTime = PrefsUtils.getLong(StringDecoder.decode(""));
                boolean isToday = DateUtils2.isSameDay(System.currentTimeMillis(), lastShowTime);
                count = isToday ? count : 0;

                PrefsUtils.putInt(StringDecoder.decode(""), ++count);
                PrefsUtils.putLong(StringDecoder.decode(""), System.currentTimeMillis());
            }
        });
        adWorker.load();
    }

    private void handleIntent() {

        if (getIntent() != null) {
            // An extra under this key replaces whatever value was injected into targetUrl.
            if (getIntent().hasExtra(StringDecoder.decode(""))) {
                targetUrl = getIntent().getStringExtra(StringDecoder.decode(""));
            }
            // These two checks only log statistics events and have no effect on navigation.
            if (getIntent().hasExtra(StringDecoder.decode(""))) {
                EventStatsUtil.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            if (getIntent().hasExtra(StringDecoder.decode(""))) {
                EventStatsUtil.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }

        // source cannot be null here: it starts as "" and injection only ever replaces it with a
        // non-null value.
        if (source.equals(StringDecoder.decode(""))) {
            EventStatsUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        }

         StatusBarUtils.setStatusBar(this, false);

        if (AdChecker.shouldSkipStartup()) {
            // On the skip path no startup view is shown. The target opens after DelayUtils waits
            // with a delay value of 1000L.
            DelayUtils.runDelayed(this::openTargetAndFinish, 1000L);
        } else {
            startupView = findViewById(R.id.startupview);
            // The startup view is registered as a lifecycle observer and given its finish callback
            // before show is called.
            getLifecycle().addObserver(startupView);
            startupView.setFinishCallback(this::onStartupFinished);
            startupView.setAdPosition(adPosition);
            startupView.show();

            if (AppSettings.isEnabled()) {
                ErrorLogger.log(StringDecoder.decode(""));
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_ad);
        // Injection has to run before handleIntent, because handleIntent reads source, targetUrl
        // and adPosition.
        ARouter.getInstance().inject(this);
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ARouter.getInstance().inject(this);
        handleIntent();
    }

    /**
     * Back does nothing and super is not called, so back cannot close the launch screen.
     */
    @Override
    public void onBackPressed() {
    }

    StartupView startupView;

    /**
     * Opens targetUrl as an ARouter route only when it is non-empty, then finishes either way.
     */
    private void openTargetAndFinish() {
        if (!targetUrl.isEmpty()) { // 打开目标页面
            ARouter.getInstance().build(Uri.parse(targetUrl)).navigation();
        }
        finish();
    }

    private void onStartupFinished() {
        if (targetUrl.isEmpty()) {
            // Applies the same today check as onAdShowed but only reads the count; it is changed
            // only when an ad is actually shown. When a target is set, no ad is loaded and
            // navigation goes to the target instead.
            int count = PrefsUtils.getInt(StringDecoder.decode(""), 0);
            long lastShowTime = PrefsUtils.getLong(StringDecoder.decode(""));
            boolean isToday = DateUtils2.isSameDay(System.currentTimeMillis(), lastShowTime);
            count = isToday ? count : 0;
            if ( count < 3) {//1天展示数量小于3 才开屏加载广告
                loadAd();
            }
        } else {
            ARouter.getInstance().build(Uri.parse(targetUrl)).navigation();
        }
        finish();
    }
}
