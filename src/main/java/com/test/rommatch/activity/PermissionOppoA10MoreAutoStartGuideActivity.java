/*
 * Fills three guide texts from HTML strings, filling the app's display name into the third. It
 * moves its own task to the front 500 ms after creation through MainHandler. launch starts it in a
 * new task and stores the given index in a static field shared by every instance. A click closes
 * it and reports the click to the Sensors Data analytics SDK.
 */
package com.test.rommatch.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.test.rommatch.R;
import com.test.rommatch.util.DimensUtil;
import com.test.rommatch.util.MainHandler;
import com.test.rommatch.view.Switch;
import com.wp.host.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.AppUtils;

public class PermissionOppoA10MoreAutoStartGuideActivity extends AppCompatActivity {
    private ImageView guideImage;

    private AnimatorSet animatorSet;
    private List<ObjectAnimator> animators = new ArrayList<>(10);

    private Handler handler = new Handler();
    private Switch switchBtn;

    /**
     * Static, so it keeps the index from the latest launch call across all instances rather than
     * per instance.
     */
    private static int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The display name of this app, looked up by package name and passed as the format
        // argument of the third string.
        String appName = AppUtils.getAppName(getPackageName());
        setContentView(R.layout.activity_permission_open_oppo_a10_autostart_guide1);
        ((TextView) findViewById(R.id.tips_tv1)).setText(HtmlCompat.fromHtml(getString(R.string.oppoa10_start_1), HtmlCompat.FROM_HTML_MODE_LEGACY));
        ((TextView) findViewById(R.id.tips_tv2)).setText(HtmlCompat.fromHtml(getString(R.string.oppoa10_start_2), HtmlCompat.FROM_HTML_MODE_LEGACY));
        ((TextView) findViewById(R.id.tips_tv3)).setText(HtmlCompat.fromHtml(getString(R.string.oppoa10_start_3, appName), HtmlCompat.FROM_HTML_MODE_LEGACY));

        int taskId = getTaskId();
        // Posted on MainHandler rather than this activity's handler, with the task id captured
        // before the delay.
        MainHandler.postDelayed(() -> bringTaskToFront(taskId), 500);
    }

    private void bringTaskToFront(int taskId) {
        try {
            // Any failure is swallowed and leaves the task order unchanged.
            ActivityManager manager = (ActivityManager) getSystemService(StringDecoder.decode(""));
            manager.moveTaskToFront(taskId, 0);
        } catch (Exception e) {
            // ignore
        }
    }

    private void startAnimatorDelayed(ObjectAnimator animator, Animator.AnimatorListener listener) {
        handler.postDelayed(() -> {
            animator.addListener(listener);
            animator.start();
        }, 200);
    }

    private void startAnimation() {
        guideImage.setTranslationX(0f);
        guideImage.setTranslationY(0f);

        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new LinearInterpolator());
            ObjectAnimator fingerDown = ObjectAnimator.ofFloat(guideImage, StringDecoder.decode(""), DimensUtil.dp2px(10), 0f);
            fingerDown.setDuration(600);
            animators.add(fingerDown);
            ObjectAnimator fingerLeft = ObjectAnimator.ofFloat(guideImage, StringDecoder.decode(""), -DimensUtil.dp2px(100), 0f);

            fingerLeft.setDuration(600);
            animators.add(fingerLeft);
            animatorSet.play(fingerDown).with(fingerLeft);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    guideImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    switchBtn.setChecked(true);
                    startAnimatorDelayed(fingerLeft, new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            handler.postDelayed(() -> {
                                hideGuide();
                            }, 800);
                            handler.postDelayed(() -> {
                                startAnimation();
                            }, 2000);
                        }

                        private void hideGuide() {
                            guideImage.setVisibility(View.GONE);
                            switchBtn.setChecked(false);
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        animatorSet.start();
    }

    private void cancelAnimations() {
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
        if (!animators.isEmpty()) {
            for (ObjectAnimator animator : animators) {
                animator.removeAllListeners();
                animator.cancel();
            }
            animators.clear();
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
    }

    /**
     * NEW_TASK allows a non-Activity context. The index goes into the static pageIndex rather than
     * into the intent, so it reaches the activity only through that shared field.
     */
    public static void launch(Context context, int index) {
        Intent intent = new Intent(context, PermissionOppoA10MoreAutoStartGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        pageIndex = index;
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
