/*
 * Launch screen that decides where the app goes after the privacy agreement. onCreate injects
 * router extras, records launch-source statistics, wires the StartupView finish callback to
 * navigateToNext and starts the privacy helper. When the agreement result arrives, handleAgreement
 * either lets the StartupView proceed or calls setupStartup. setupStartup opens another route and
 * clears startupShown, so the next onResume calls proceed and resets the flag. navigateToNext
 * opens MainActivity, or the router path in launchPage, and finishes, except on the
 * background-start path.
 */
package com.wp.host.module.launch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blizzard.tool.core.bus.EventBus2;
import com.blizzard.tool.network.response.IResponse;
import com.blizzard.tool.utils.LogUtils;
import com.blizzard.tool.utils.StatusBarUtils;
import com.blizzard.tool.utils.PrefsUtils;
import com.noah.pushactivity.LocalNotificationJudge;
import com.tools.base.utils.AppConfig;
import com.tools.base.utils.EventStatsUtil;
import com.tools.base.viewmodel.GlobalViewModel;
import com.wk.wallpaper.utils.NavigationUtil;
import com.wp.host.R;
import com.wp.host.StringDecoder;
import com.wp.host.application.YourApplication;
import com.wp.host.module.launch.protocolstyle.ProtocolDialog;
import com.wp.host.module.launch.widgets.StartupView;
import com.wp.host.module.main.MainActivity;
import com.wp.host.module.main.MainViewModel;

import unnamed.AdChecker;
import unnamed.BrandChecker;
import unnamed.ConfigLoader;
import unnamed.LaunchRoutes;
import unnamed.ModuleInitService;
import unnamed.PrivacyPolicyHelper;
import unnamed.SessionInfo;

/**
 *首页启动页面
 */
@Route(path = "/launch/LaunchActivity")
public class LaunchActivity extends AppCompatActivity implements StartupView.FinishCallback{

    /**
     * Filled by the generated Autowired injector during onCreate; the empty default survives when
     * the extra is absent.
     */
    @Autowired(name = "track_event")
    public String trackEvent ="";

    @Autowired(name = "track_json")
    public String trackJson ="";
    /**
     * When non-empty, navigateToNext routes here instead of opening MainActivity.
     */
    @Autowired(name = "launch_page")
    public String launchPage = "";
    private StartupView startupView;
    /**
     * True by default. setupStartup sets it false, so the onResume after returning from the
     * started route calls proceed exactly once.
     */
    private boolean startupShown = true;

    /**
     * ARouter returns null when no implementation of this service is registered; in that case
     * module init is skipped.
     */
    private void initRouterModule() {
        ModuleInitService routerModule = ARouter.getInstance().navigation(ModuleInitService.class);
        if (routerModule != null) {
            routerModule.init(YourApplication.getApplication().getApplicationContext(), true);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition.
        overridePendingTransition(0, 0);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarMode(this, false);
        // Must run before anything reads trackEvent, trackJson or launchPage.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_launch);

        Intent intent = getIntent();
        // If the source extra is present, each of the two comparisons can record its own event. If
        // it is absent, a separate default event is recorded.
        if (intent.getStringExtra(StringDecoder.decode("")) != null) {
            String from = intent.getStringExtra(StringDecoder.decode(""));
            if (from.equals(StringDecoder.decode(""))) {
                EventStatsUtil.trackEvent(StringDecoder.decode(""),
                        StringDecoder.decode(""));

            }
            if (from.equals(StringDecoder.decode(""))) {
                EventStatsUtil.trackEvent(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
        } else {
            EventStatsUtil.trackEvent(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
        startupView = findViewById(R.id.startupview);
        // The StartupView observes this activity's lifecycle so it follows its pause and resume.
        getLifecycle().addObserver(startupView);

        startupView.setFinishCallback(new StartupView.FinishCallback() {
            @Override
            public void onFinish() {
                navigateToNext();
            }
        });

        // The first-launch timestamp is written only while the stored value is zero, so it records
        // the earliest launch.
        if (PrefsUtils.getLong(StringDecoder.decode("")) == 0) {
            PrefsUtils.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        }
        // policyHelper is an instance field initialized during construction, so it is already set
        // here.
        policyHelper.start(this);
        EventStatsUtil.setProperty(StringDecoder.decode(""),
                SessionInfo.isLoaded() ?
                        StringDecoder.decode("") :
                        StringDecoder.decode(""));
        EventStatsUtil.setProperty(StringDecoder.decode(""),
                AdChecker.isAdRestricted() ?
                        StringDecoder.decode("") :
                        StringDecoder.decode(""));
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        // Only true after setupStartup cleared the flag. Returning from that route continues
        // startup once, and later resumes do nothing.
        if (!startupShown) {
            startupView.proceed();
            startupShown = true;
        }
    }

    /**
     * With an empty launchPage, the target is MainActivity. A non-empty launchPage is passed to
     * ARouter as a URI.
     */
    public void navigateToNext() {
        if (TextUtils.isEmpty(launchPage)) {
            Intent intent = new Intent(this, MainActivity.class);

            if (startupShown) {
                // ON_PAUSE's target state is STARTED and ON_STOP's is CREATED, so this matches
                // when the activity is not resumed. An example is the startup finishing while the
                // app is in the background.
                if (getLifecycle().getCurrentState() == Lifecycle.Event.ON_PAUSE.getTargetState() || getLifecycle().getCurrentState() == Lifecycle.Event.ON_STOP.getTargetState()) {
                    if(BrandChecker.isBackgroundStartBrand()){
                        BackgroundStarter.getInstance().launch(intent);
                        LogUtils.info(StringDecoder.decode(""), StringDecoder.decode(""));
                        // Returning here skips finish, so this activity stays alive while
                        // BackgroundStarter launches MainActivity.
                        return;
                    }

                }
            }

            this.startActivity(intent);

        } else {
            // The replacement runs only when the substring is present, and it happens before the
            // string is parsed as a URI.
            if (launchPage.contains(StringDecoder.decode(""))) {
                launchPage = launchPage.replace(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            ARouter.getInstance()
                    .build(Uri.parse(launchPage))
                    .navigation();
        }
        // Reached by both the MainActivity and the router branches, so the launch screen is closed
        // after navigating.
        this.finish();
    }

    // 隐私协议弹窗及同意结果的处理
    private final PrivacyPolicyHelper policyHelper = new PrivacyPolicyHelper() {
        @Override
        public boolean needShowProtocol() {
            // Shows the protocol only when the two decoded values differ and the protocol check is
            // enabled in AppConfig.
            return !StringDecoder.decode("").equals(StringDecoder.decode("")) &&
                    AppConfig.isProtocolCheckOn();
        }

        @Override
        public void onAgreementResult(boolean hasDisagree) {
            handleAgreement(hasDisagree);
        }

        @Override
        public void showProtocolDialog(final com.xm.ark.privacyAgreement.PrivacyAgreementCallback privacyAgreement) {
            // The user's choice is passed straight to the SDK callback, which later reports back
            // through onAgreementResult.
            ProtocolDialog dialog = ProtocolDialog.create(LaunchActivity.this);
            dialog.setListener(new ProtocolDialog.ProtocolListener() {
                @Override
                public void onAgree() {
                    privacyAgreement.onResult(true);
                }

                @Override
                public void onDisagree() {
                    privacyAgreement.onResult(false);
                }
            });
            dialog.show();
        }
        @Override
        public void loadAd() {

        }
    };

    /**
     * Saves hasDisagree, then picks a path: proceed directly or run setupStartup, either
     * immediately or after ConfigLoader answers. For example, with the startup feature off, the
     * StartupView proceeds at once and no config is loaded.
     */
    protected void handleAgreement(boolean hasDisagree) {
        if (!TextUtils.isEmpty(SessionInfo.getId())) {
            // GlobalViewModel is refreshed only when a session id is present.
            GlobalViewModel.INSTANCE.refresh(null);
        }
        MainViewModel viewModel = new MainViewModel();
        viewModel.refresh();
        PrefsUtils.putBoolean(StringDecoder.decode(""), hasDisagree);
        if (AppConfig.isStartupFeatureOn()) {
            // Restricted brands or restricted ads skip the startup route entirely.
            if (BrandChecker.isRestrictedBrand() || AdChecker.isAdRestricted()) {
                startupView.proceed();
            } else {
                if (SessionInfo.isLoaded()) {
                    if (AppConfig.isStartupFeatureOn() || (AppConfig.isFirstTimeMode() && PrefsUtils.getInt(StringDecoder.decode("")) == 0)) {
                        setupStartup();
                    } else {
                        startupView.proceed();
                    }
                } else {
                    // The decision waits for the config load when the session is not loaded yet.
                    // Success and failure use mirrored conditions, with success also requiring
                    // that ads are not restricted.
                    ConfigLoader.load(new IResponse<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            if (!AdChecker.isAdRestricted() && (AppConfig.isStartupFeatureOn() || (AppConfig.isFirstTimeMode() && PrefsUtils.getInt(StringDecoder.decode("")) == 0))) {
                                setupStartup();
                            } else {
                                startupView.proceed();
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            // On failure, the StartupView proceeds unless the startup feature is
                            // on, or first-time mode is on with a stored counter of 0.
                            if (!AppConfig.isStartupFeatureOn() && (!AppConfig.isFirstTimeMode() || PrefsUtils.getInt(StringDecoder.decode("")) != 0)) {
                                startupView.proceed();
                            } else {
                                setupStartup();
                            }
                        }
                    });
                }
            }
        } else {
            startupView.proceed();
        }
        // Runs on every path, including the asynchronous one, before any ConfigLoader callback has
        // arrived.
        LocalNotificationJudge.INSTANCE.judge();
        EventStatsUtil.setProperty(StringDecoder.decode(""), AppUtils.isAppInstalled(StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode(""));
        EventStatsUtil.setProperty(StringDecoder.decode(""), AppUtils.isAppInstalled(StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode(""));

        // The router module is initialized only after the user agrees.
        if (!hasDisagree) {
            initRouterModule();
        }
    }

    /**
     * Clearing startupShown makes onResume continue the startup once the user returns from the
     * opened route.
     */
    private void setupStartup() {
        startupShown = false;
        EventBus2.observe(StringDecoder.decode(""), this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                LogUtils.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        });

        // First-time mode chooses a different route from the default one.
        NavigationUtil.navigate(this, AppConfig.isFirstTimeMode() ? LaunchRoutes.INSTANCE.getFirstTimeRoute(StringDecoder.decode("")) : LaunchRoutes.INSTANCE.getDefaultRoute(StringDecoder.decode("")));

        // Increments a stored counter, for example from 0 to 1. The first-time checks in
        // handleAgreement compare a stored counter with 0.
        int times = PrefsUtils.getInt(StringDecoder.decode(""));
        PrefsUtils.putInt(StringDecoder.decode(""), times+1);

    }

    /**
     * Empty; the StartupView calls the anonymous callback set in onCreate, not this method.
     */
    @Override
    public void onFinish() {

    }
}
