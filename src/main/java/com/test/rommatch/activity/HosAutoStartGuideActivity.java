/*
 * Walks the user through a one- or two-screen guide for a system permission, picking the layout,
 * Lottie animations and tip text from the static step value. A one-second RxJava poll runs on the
 * main thread and checks the permission. Once it is granted on step 1, the poll relaunches this
 * activity as step 2 and stops itself. The poll is registered in the shared
 * AppConfig.compositeDisposable and removed on destroy. Tapping the root view or the open button
 * only finishes the screen and reports the click to analytics.
 */
package com.test.rommatch.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.test.rommatch.R;
import com.test.rommatch.util.AppConfig;
import com.test.rommatch.util.PermissionUtil;
import com.wp.host.StringDecoder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import com.blankj.utilcode.util.AppUtils;
import unnamed.LogUtil;
import unnamed.RxViews;

public class HosAutoStartGuideActivity extends AppCompatActivity {

    /**
     * Shared by every instance because it is static: launcher writes it, and onCreate,
     * setupAnimation and onPollTick read it, so a relaunch also changes the step an older instance
     * sees.
     */
    private static int step = 1;
    // Set when the guide moves from step 1 to step 2
    private boolean permissionGranted = false;
    /**
     * Handle of the permission poll, kept so onPollTick can stop it and onDestroy can remove it
     * from the shared composite.
     */
    private Disposable poll;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers without an Activity, such as a service or the
     * application context, start the guide; the requested step is stored in the static field that
     * the new instance reads.
     */
    public static void launcher(Context context, int step) {
        Intent intent = new Intent(context, HosAutoStartGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        HosAutoStartGuideActivity.step = step;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only 2 selects the second layout; 1 or any other value falls back to the first.
        if (step == 2) {
            setContentView(R.layout.activity_hos_start_guide_2);
        } else {
            setContentView(R.layout.activity_hos_start_guide_1);
        }

        initViews();
    }

    private void initViews() {

        RxViews.of((LottieAnimationView) findViewById(R.id.lv_tip))
                .ifPresent(this::setupAnimation);

        RxViews.of((ViewGroup) findViewById(R.id.cl_root))
                .ifPresent(this::bindRootClick);

        RxViews.of((View) findViewById(R.id.tv_open))
                .ifPresent(this::bindOpenClick);

        // The first tick fires at once and then every second, delivered on the main thread so
        // onPollTick can start activities and log directly.
        poll = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPollTick);
        AppConfig.compositeDisposable.add(poll);
    }

    @Override
    protected void onDestroy() {
        // CompositeDisposable.remove also disposes the item, so polling stops when the screen is
        // destroyed.
        AppConfig.compositeDisposable.remove(poll);
        super.onDestroy();
    }

    private void bindOpenClick(View view) {
        view.setOnClickListener(v -> onFinishClick(v));
    }

    private void bindRootClick(ViewGroup group) {
        group.setOnClickListener(view -> onBackClick(view));
    }

    private void setupAnimation(LottieAnimationView animationView) {
        String appName = AppUtils.getAppName(getPackageName());
        // A step other than 1 or 2 matches no case, so no animation source is set before
        // playAnimation below.
        switch (step) {
            case 1:
                animationView.setImageAssetsFolder(StringDecoder.decode(""));
                animationView.setAnimation(StringDecoder.decode(""));

                RxViews.of((TextView) findViewById(R.id.tv_tip))
                        .ifPresent(tv_tip -> {
                            showTip1(tv_tip);
                        });
                break;
            case 2:
                animationView.setImageAssetsFolder(StringDecoder.decode(""));
                animationView.setAnimation(StringDecoder.decode(""));

                RxViews.of((TextView) findViewById(R.id.tv_tip1))
                        .ifPresent(tv_tip1 -> {
                            showNameTip(appName, tv_tip1);
                        });

                RxViews.of((TextView) findViewById(R.id.tv_tip2))
                        .ifPresent(tv_tip2 -> {
                            showTip2(tv_tip2);
                        });

                // The icon is fetched once here and then handed to the image view lambda.
                Drawable appIcon = AppUtils.getAppIcon(getPackageName());
                RxViews.of((TextView) findViewById(R.id.tv_name))
                        .ifPresent(tv_name -> {
                            tv_name.setText(appName);
                            tv_name.setVisibility(View.VISIBLE);
                        });

                RxViews.of((ImageView) findViewById(R.id.iv_icon))
                        .ifPresent(iv_icon -> {
                            iv_icon.setImageDrawable(appIcon);
                            iv_icon.setVisibility(View.VISIBLE);
                        });

                animationView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
                // The second Lottie plays alongside the main one and hides itself when it ends.
                RxViews.of((LottieAnimationView) findViewById(R.id.lv_tip2))
                        .ifPresent(lv_tip2 -> playLottieThenHide(lv_tip2));
                break;
        }

        animationView.playAnimation();
    }

    /**
     * Runs once per tick; e.g. permission granted with step 1 gives flag true, launcher(2), and
     * this poll disposed, while granted with step 2 and the flag set resets step to 1 and clears
     * the flag.
     */
    private void onPollTick(Long aLong) throws Exception {
        if (PermissionUtil.hasPermission(HosAutoStartGuideActivity.this,
                StringDecoder.decode(""))
                && step == 1) {

            permissionGranted = true;
            launcher(HosAutoStartGuideActivity.this, 2);
            // Step 2 polls on its own; this guide's work is done
            poll.dispose();
        } else if (PermissionUtil.hasPermission(HosAutoStartGuideActivity.this, StringDecoder.decode(""))
                && step == 2 && permissionGranted) {
            step = 1;
            permissionGranted = false;
        }
        // Logged on every tick, about once per second while the poll is alive.
        LogUtil.log(StringDecoder.decode(""));
    }

    /**
     * finish() only schedules the close, so the analytics call after it still runs with the tapped
     * view.
     */
    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onFinishClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The string resource is formatted with the app name and then parsed in legacy HTML mode, so
     * markup in the resource shows as styled text.
     */
    private void showNameTip(String appName, TextView tv_tip1) {
        tv_tip1.setText(HtmlCompat.fromHtml(getString(R.string.hos_start_2_1, appName), HtmlCompat.FROM_HTML_MODE_LEGACY));
        tv_tip1.setVisibility(View.VISIBLE);
    }

    private void showTip2(TextView tv_tip2) {
        tv_tip2.setText(HtmlCompat.fromHtml(getString(R.string.hos_start_2_2), HtmlCompat.FROM_HTML_MODE_LEGACY));
        tv_tip2.setVisibility(View.VISIBLE);
    }

    private void showTip1(TextView tv_tip) {
        tv_tip.setText(HtmlCompat.fromHtml(getString(R.string.hos_start_1), HtmlCompat.FROM_HTML_MODE_LEGACY));
        tv_tip.setVisibility(View.VISIBLE);
    }

    /**
     * The listener is attached before playing; when the animation ends it is cancelled and the
     * view set to GONE, freeing its layout space.
     */
    private void playLottieThenHide(final LottieAnimationView animationView) {
        animationView.setVisibility(View.VISIBLE);
        animationView.setImageAssetsFolder(StringDecoder.decode(""));
        animationView.setAnimation(StringDecoder.decode(""));
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationView.cancelAnimation();
                animationView.setVisibility(View.GONE);
            }
        });
        animationView.playAnimation();
    }
}
