/*
 * Shows a looping finger animation over two switches, and moves its own task to the front 500 ms
 * after creation. onCreate fills the texts, applies theme colours to the finger icon and both
 * switches, and then calls startAnimation. Each cycle plays two finger moves together for 600 ms
 * and checks the first switch, then plays a third move 200 ms later for 500 ms and checks the
 * second switch. It hides the guide and unchecks both switches after 1 s, and restarts 2 s after
 * that. Every delayed step goes through one handler and every animator is kept, so onDestroy can
 * drop pending steps and cancel running animations.
 */
package com.test.rommatch.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.test.rommatch.R;
import com.test.rommatch.util.AppConfig;
import com.test.rommatch.util.DimensUtil;
import com.test.rommatch.view.Switch;
import com.wp.host.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import unnamed.RxViews;
import unnamed.ThemeRes;

public class PermissionOppoA10AutoStartGuideActivity extends AppCompatActivity {

    private TextView tipsText1;
    private Switch switchBtn2;
    private Switch switchBtn3;
    private ImageView guideFinger;

    private AnimatorSet animatorSet;
    /**
     * Holds all three ObjectAnimators so cancelAnimations can strip their listeners and cancel
     * them.
     */
    private List<ObjectAnimator> animators = new ArrayList<>(10);
    /**
     * Created with the activity, so it is bound to that thread's looper. All delayed steps use it,
     * so removeCallbacksAndMessages(null) in onDestroy drops every one of them.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_open_oppo_a11_autostart_guide);
        int taskId = getTaskId();
        // The task id is captured now, and the handler moves that task to the front 500 ms later.
        handler.postDelayed(() -> {
            bringTaskToFront(taskId);
        }, 500);
        RxViews.from((TextView) findViewById(R.id.tips_tv2)).subscribe(textView -> {
            setStartText(textView);
        });
        tipsText1 = findViewById(R.id.tips_tv1);
        SpannableString spannableString = new SpannableString(StringDecoder.decode(""));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ThemeRes.getColor(AppConfig.getInstance().getThemeType()));
        // Colours characters 4 to 7 with the theme colour, because the end index 8 is exclusive.
        // INCLUSIVE_EXCLUSIVE also colours text inserted later at index 4. The decoded text must
        // be at least 8 characters long, or setSpan throws.
        spannableString.setSpan(colorSpan, 4, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tipsText1.setText(spannableString);
        guideFinger = findViewById(R.id.guide_finger);
        guideFinger.setImageResource(ThemeRes.getFingerIcon(AppConfig.getInstance().getThemeType()));
        switchBtn2 = findViewById(R.id.switch_btn_2);
        switchBtn2.setColors(
                Color.parseColor(StringDecoder.decode("")),
                Color.parseColor(StringDecoder.decode("")),
                Color.parseColor(StringDecoder.decode("")),
                Color.parseColor(StringDecoder.decode(""))
        );
        switchBtn3 = findViewById(R.id.switch_btn_3);
        switchBtn3.setColors(
                Color.parseColor(StringDecoder.decode("")),
                Color.parseColor(StringDecoder.decode("")),
                Color.parseColor(StringDecoder.decode("")),
                Color.parseColor(StringDecoder.decode(""))
        );
        startAnimation();
    }

    @Override
    protected void onDestroy() {
        // Pending loop steps are removed first, so none of them runs after teardown.
        handler.removeCallbacksAndMessages(null);
        cancelAnimations();
        super.onDestroy();
    }

    private void bringTaskToFront(int taskId) {
        try {
            // Any failure, such as a missing service or a refused move, is swallowed and leaves
            // the activity where it is.
            ActivityManager manager = (ActivityManager) getSystemService(StringDecoder.decode(""));
            manager.moveTaskToFront(taskId, 0);
        } catch (Exception e) {
            // ignore
        }
    }

    private void setStartText(TextView tv) {
        tv.setText(HtmlCompat.fromHtml(getString(R.string.oppo_start_1), HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    /**
     * fingerDisappear is reused every cycle, so its old listeners are removed before the new one
     * is added. Without this, each cycle would add another end listener and schedule extra hides
     * and restarts.
     */
    private void startAnimatorDelayed(ObjectAnimator animator, Animator.AnimatorListener listener) {
        handler.postDelayed(() -> {
            animator.removeAllListeners();
            animator.addListener(listener);
            animator.start();
        }, 200);
    }

    private void startAnimation() {
        // Resets the finger to its origin so each cycle starts from the same place.
        guideFinger.setTranslationX(0f);
        guideFinger.setTranslationY(0f);

        // The set and its animators are built only once; later calls from the loop just restart
        // the same set.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new LinearInterpolator());
            // Example: fingerDown runs from dp2px(10) to 0 and fingerLeft from -dp2px(100) to 0,
            // both over 600 ms. fingerDisappear runs from 0 to dp2px(50) over 500 ms; it is not in
            // the set and is started on its own after the set ends.
            ObjectAnimator fingerDown = ObjectAnimator.ofFloat(guideFinger, StringDecoder.decode(""), DimensUtil.dp2px(10), 0f);
            fingerDown.setDuration(600);
            animators.add(fingerDown);
            ObjectAnimator fingerLeft = ObjectAnimator.ofFloat(guideFinger, StringDecoder.decode(""), -DimensUtil.dp2px(100), 0f);
            fingerLeft.setDuration(600);
            animators.add(fingerLeft);
            ObjectAnimator fingerDisappear = ObjectAnimator.ofFloat(guideFinger, StringDecoder.decode(""), 0f, DimensUtil.dp2px(50));
            fingerDisappear.setDuration(500);
            animators.add(fingerDisappear);
            // Plays the two finger moves at the same time.
            animatorSet.play(fingerDown).with(fingerLeft);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Needed because hideGuide sets the finger to GONE at the end of each cycle.
                    guideFinger.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Timing example: the set ends at 600 ms and fingerDisappear starts at 800 and
                    // ends at 1300. The guide is hidden at 2300, and the loop restarts at 3300.
                    switchBtn2.setChecked(true);
                    startAnimatorDelayed(fingerDisappear, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            switchBtn3.setChecked(true);
                            handler.postDelayed(() -> {
                                hideGuide();
                            }, 1000);

                            handler.postDelayed(() -> {
                                startAnimation();
                            }, 2000);
                        }

                        private void hideGuide() {
                            guideFinger.setVisibility(View.GONE);
                            switchBtn2.setChecked(false);
                            switchBtn3.setChecked(false);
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
        // Also runs on each restart; the listener added above stays attached to the set, so it is
        // not added again.
        animatorSet.start();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, PermissionOppoA10AutoStartGuideActivity.class);
        // NEW_TASK lets launch be called with a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void cancelAnimations() {
        if (animatorSet != null) {
            // Listeners are removed first because cancelling an AnimatorSet also calls
            // onAnimationEnd. That would check the switch and schedule the next step after
            // teardown.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
        if (!animators.isEmpty()) {
            for (ObjectAnimator animator : animators) {
                // Done for each ObjectAnimator too, so fingerDisappear's end listener cannot
                // restart the loop.
                animator.removeAllListeners();
                animator.cancel();
            }
            animators.clear();
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
