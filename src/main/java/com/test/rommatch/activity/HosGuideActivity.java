/*
 * Runs a three-screen guide for a system permission, with the static step choosing the layout and
 * the animation and text setup. A poll every 99 milliseconds on the main thread checks the
 * permission and moves the flow forward. Step 1 relaunches as step 2, and step 2 relaunches as
 * step 3, each time stopping its own poll. On step 3 a second Lottie's progress toggles two extra
 * labels. Taps on the root or the open button finish the screen and report to analytics, and
 * destroying it removes the poll from the shared AppConfig.compositeDisposable.
 */
package com.test.rommatch.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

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

public class HosGuideActivity extends AppCompatActivity {

    /**
     * Static, so launcher's write is seen by every instance; the code handles 2 and 3, and any
     * other value uses the default step 1 layout and animation.
     */
    private static int step = 1;
    // Set when the guide moves from step 2 to step 3
    private boolean permissionGranted = false;
    /**
     * Not read or written anywhere in this class.
     */
    private boolean animationStarted = false;
    /**
     * Poll handle, disposed by onPollTick when it advances a step and removed from the shared
     * composite in onDestroy.
     */
    private Disposable poll;

    /**
     * NEW_TASK allows a start from a non-Activity context; the step written here picks the layout
     * that the next onCreate inflates.
     */
    public static void launcher(Context context, int step) {
        Intent intent = new Intent(context, HosGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        HosGuideActivity.step = step;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switch (step) {
            case 2:
                setContentView(R.layout.activity_hos_guide_2);
                break;
            case 3:
                setContentView(R.layout.activity_hos_guide_3);
                break;
            default:
                setContentView(R.layout.activity_hos_guide);
                break;
        }

        initViews();
    }

    @SuppressLint("")
    private void initViews() {

        RxViews.of((LottieAnimationView) findViewById(R.id.lv_tip))
                .ifPresent(this::setupAnimation);

        RxViews.of((ViewGroup) findViewById(R.id.cl_root))
                .ifPresent(this::bindRootClick);

        RxViews.of((View) findViewById(R.id.tv_open))
                .ifPresent(this::bindOpenClick);

        // A period of 99 ms gives roughly ten checks a second, so a granted permission is noticed
        // within about a tenth of a second.
        poll = Observable
                .interval(0, 99, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPollTick);
        AppConfig.compositeDisposable.add(poll);
    }

    @Override
    protected void onDestroy() {
        // Removing from a CompositeDisposable also disposes, which stops the ticks once the screen
        // goes away.
        AppConfig.compositeDisposable.remove(poll);
        super.onDestroy();
    }

    private void bindOpenClick(View view) {
        view.setOnClickListener(v -> onFinishClick(v));
    }

    private void setupAnimation(LottieAnimationView animationView) {
        // Every step uses this assets folder; step 3 sets the folder again below before its own
        // animation.
        animationView.setImageAssetsFolder(StringDecoder.decode(""));
        String appName = AppUtils.getAppName(getPackageName());
        switch (step) {
            case 2:
                animationView.setAnimation(StringDecoder.decode(""));
                Drawable appIcon = AppUtils.getAppIcon(getPackageName());
                RxViews.of((TextView) findViewById(R.id.tv_name))
                        .ifPresent(tv_name -> {
                            tv_name.setText(StringDecoder.decode("") + appName + StringDecoder.decode(""));
                            tv_name.setVisibility(View.VISIBLE);
                        });

                RxViews.of((TextView) findViewById(R.id.tv_name1))
                        .ifPresent(tv_name1 -> {
                            tv_name1.setText(StringDecoder.decode("") + appName + StringDecoder.decode(""));
                            tv_name1.setVisibility(View.VISIBLE);
                        });

                RxViews.of((ImageView) findViewById(R.id.iv_icon))
                        .ifPresent(iv_icon -> {
                            iv_icon.setImageDrawable(appIcon);
                            iv_icon.setVisibility(View.VISIBLE);
                        });
                break;
            case 3:
                // Unlike the other steps, these views are looked up directly, so the step 3 layout
                // has to contain all five ids.
                final LottieAnimationView tip1 = findViewById(R.id.lv_tip2);
                final TextView tv1 = findViewById(R.id.tv_name1);
                final TextView tv2 = findViewById(R.id.tv_name2);
                final TextView tv3 = findViewById(R.id.tv_name3);
                final TextView tv4 = findViewById(R.id.tv_name4);
                animationView.setImageAssetsFolder(StringDecoder.decode(""));
                animationView.setAnimation(StringDecoder.decode(""));
                // tv1 and tv2 show immediately, while tv3 and tv4 get their text but stay hidden
                // until the progress listener shows them.
                tv1.setText(StringDecoder.decode("") + appName + StringDecoder.decode(""));
                tv1.setVisibility(View.VISIBLE);

                tv2.setText(StringDecoder.decode("") + appName + StringDecoder.decode(""));
                tv2.setVisibility(View.VISIBLE);
                tv3.setText(StringDecoder.decode("") + appName + StringDecoder.decode(""));
                tv4.setText(StringDecoder.decode("") + appName + StringDecoder.decode(""));
                tip1.setImageAssetsFolder(StringDecoder.decode(""));
                tip1.setAnimation(StringDecoder.decode(""));
                // Reads the third character of the printed value: "0.35" gives 3, so tv3 and tv4
                // show; "0.15" gives 1 and "0.05" gives 0, so they are hidden, making the labels
                // visible roughly from 0.2 progress up to just below 1.0.
                tip1.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        String val = valueAnimator.getAnimatedValue().toString();
                        if (!TextUtils.isEmpty(val)) {
                            // First decimal digit of the animation progress
                            int digit = Integer.parseInt(val.substring(2, 3));
                            if (digit >= 2 && digit <= 9) {
                                tv3.setVisibility(View.VISIBLE);
                                tv4.setVisibility(View.VISIBLE);
                            } else {
                                tv3.setVisibility(View.INVISIBLE);
                                tv4.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
                tip1.playAnimation();
                break;
            default:
                // Step 1, and any unexpected step, plays only the main animation with no text
                // setup.
                animationView.setAnimation(StringDecoder.decode(""));
                break;
        }
        animationView.playAnimation();
    }

    /**
     * Checked on every tick: granted with step 1 moves to 2; granted with step 2 moves to 3 and
     * sets the flag; granted with step 3 while the flag is set clears it and puts step back to 2
     * without relaunching.
     */
    private void onPollTick(Long aLong) throws Exception {
        if (PermissionUtil.hasPermission(HosGuideActivity.this, StringDecoder.decode(""))
                && step == 1) {
            launcher(HosGuideActivity.this, 2);
            // The next step polls on its own; this guide's work is done
            poll.dispose();
        } else if (PermissionUtil.hasPermission(HosGuideActivity.this, StringDecoder.decode(""))
                && step == 2) {
            // The flag is set on this instance, the one whose poll is disposed right after.
            launcher(HosGuideActivity.this, 3);
            permissionGranted = true;
            poll.dispose();
        } else if (PermissionUtil.hasPermission(HosGuideActivity.this, StringDecoder.decode(""))
                && step == 3 && permissionGranted) {
            permissionGranted = false;
            step = 2;
        }
        // Logged on every tick, roughly ten times a second while polling.
        LogUtil.log(StringDecoder.decode(""));
    }

    private void bindRootClick(ViewGroup group) {
        group.setOnClickListener(view -> onBackClick(view));
    }

    /**
     * finish() only requests the close, so tracking still runs for the tapped root view.
     */
    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Same close-and-track path as the root tap, bound to the open button.
     */
    @SensorsDataInstrumented
    private void onFinishClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
