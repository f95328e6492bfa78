/*
 * Shows a guide screen with the app's name and icon, two tip texts with one coloured part each,
 * and four demo switches, while a finger animation loops and turns the switches on one at a time.
 * onCreate fills the views and calls startGuideAnimation, which builds the AnimatorSet and seven
 * animators. The listener chain then drives each following step through startAnimatorDelayed and
 * the shared handler. onDestroy clears pending posts and cancels the animators, and onClick closes
 * the screen.
 */
package com.test.rommatch.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.test.rommatch.R;
import com.test.rommatch.util.ActivityRecorder;
import com.test.rommatch.util.DimensUtil;
import com.test.rommatch.util.AppConfig;
import com.test.rommatch.view.Switch;
import com.wp.host.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.AppUtils;
import unnamed.ColorUtil;

public class PermissionHwGuideActivity extends AppCompatActivity {

    /**
     * The listener classes in this package read and change these views directly.
     */
    Switch switchButton1;
    Switch switchButton2;
    Switch switchButton3;
    Switch switchButton4;
    ImageView guideFinger;
    /**
     * The set is built on the first call to startGuideAnimation and then reused; LoopListener
     * restarts this same instance on each loop.
     */
    AnimatorSet animatorSet;
    /**
     * The list holds all seven animators so cancelAnimations can stop them; cancelAnimations also
     * empties it.
     */
    private List<ObjectAnimator> animators = new ArrayList<>(10);

    /**
     * The handler is created without a looper argument, so it runs posts on the thread that built
     * the activity. Every delayed step of the demo, and the loop reset, is posted here.
     */
    Handler handler = new Handler();

    /**
     * Starts the animator 200ms later with the given listener as its only listener. Earlier
     * listeners must be dropped because the same animators are reused on every loop and would
     * otherwise also fire old chain steps.
     */
    final void startAnimatorDelayed(final ObjectAnimator animator, final Animator.AnimatorListener listener) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animator.removeAllListeners();
                animator.addListener(listener);
                animator.start();
            }
        }, 200);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, PermissionHwGuideActivity.class);
        // The flag is needed when the caller's context is not an Activity, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Listeners are removed before cancel because cancel also reports the end to them. If they
     * stayed attached, each cancel would push the chain on to its next step.
     */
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

    private TextView tipsText1;
    private TextView tipsText2;

    private void startGuideAnimation() {
        // The early return means no animation is started while the activity is finishing or
        // destroyed.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Puts the finger back at its laid-out position before the set plays.
        guideFinger.setTranslationX(0);
        guideFinger.setTranslationY(0);

        // Only the first call builds the animators and attaches the chain listener; any later call
        // just restarts the existing set.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new LinearInterpolator());

            final ObjectAnimator animator1 = ObjectAnimator.ofFloat(guideFinger, StringDecoder.decode(""), DimensUtil.dp2px(10), 0);
            animator1.setDuration(600);
            animators.add(animator1);

            final ObjectAnimator animator2 = ObjectAnimator.ofFloat(guideFinger, StringDecoder.decode(""), -DimensUtil.dp2px(100), 0);
            animator2.setDuration(600);
            animators.add(animator2);

            final ObjectAnimator animator3 = ObjectAnimator.ofFloat(guideFinger, StringDecoder.decode(""), 0, DimensUtil.dp2px(142));
            animator3.setDuration(1000);
            animators.add(animator3);

            // These three animators continue one another in dp: 138 to 182, 182 to 227, and 227 to
            // 274, each lasting 500ms.
            final ObjectAnimator animator4 = ObjectAnimator.ofFloat(guideFinger, StringDecoder.decode(""), DimensUtil.dp2px(138), DimensUtil.dp2px(182));
            animator4.setDuration(500);
            animators.add(animator4);

            final ObjectAnimator animator5 = ObjectAnimator.ofFloat(guideFinger, StringDecoder.decode(""), DimensUtil.dp2px(182), DimensUtil.dp2px(227));
            animator5.setDuration(500);
            animators.add(animator5);

            final ObjectAnimator animator6 = ObjectAnimator.ofFloat(guideFinger, StringDecoder.decode(""), DimensUtil.dp2px(227), DimensUtil.dp2px(274));
            animator6.setDuration(500);
            animators.add(animator6);

            final ObjectAnimator animator7 = ObjectAnimator.ofFloat(guideFinger, StringDecoder.decode(""), 0, -DimensUtil.dp2px(100));
            animator7.setDuration(500);
            animators.add(animator7);

            // Only this pair belongs to the set; the other five are started individually by the
            // chain.
            animatorSet.play(animator1).with(animator2);

            // The listener stays on the set for its whole life, so every restart from LoopListener
            // runs the chain again.
            animatorSet.addListener(new AnimationChainListener(this, animator3, animator4, animator5, animator6, animator7, animator1, animator2));

        }

        animatorSet.start();
    }

    @Override
    public void finish() {
        // The recording call runs before super.finish, both for onClick and for any other finish
        // call.
        ActivityRecorder.record(StringDecoder.decode(""));
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_permission_hw_guide);

        String appName = AppUtils.getAppName(
                getPackageName()); //当前应用名称
        Drawable appIcon = AppUtils.getAppIcon(
                getPackageName()); //当前应用图标

        tipsText1 = findViewById(R.id.tips_tv1);

        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(appName);
        sb.append(StringDecoder.decode(""));
        String text1 = sb.toString();
        // The two indexes locate two marker strings within the joined text.
        int indexRed1 = text1.indexOf(StringDecoder.decode(""));
        int indexRed2 = text1.indexOf(StringDecoder.decode(""));

        // If either marker is missing, the text is shown plain. Otherwise the colour runs from one
        // past the first marker up to, but not including, the second. For example, markers at 3
        // and 8 colour characters 4 to 7. The second marker must not come before the first, or
        // setSpan rejects the range.
        if (indexRed1 >= 0 && indexRed2 >= 0) {
            Spannable spannable = new SpannableString(text1);
            spannable.setSpan(new ForegroundColorSpan(ColorUtil.parseColor(AppConfig.getInstance().getThemeColor())), indexRed1 + 1, indexRed2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipsText1.setText(spannable);
        } else {
            tipsText1.setText(text1);
        }
        String text2 = StringDecoder.decode("");
        tipsText2 = findViewById(R.id.tips_tv2);
        Spannable spannable2 = new SpannableString(text2);
        // The fixed range 8 to 9 colours only the ninth character, so text2 must be at least nine
        // characters long.
        spannable2.setSpan(new ForegroundColorSpan(ColorUtil.parseColor(AppConfig.getInstance().getThemeColor())), 8, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tipsText2.setText(spannable2);

        TextView tvAppName = findViewById(R.id.tv_app_name);
        ImageView ivIcon = findViewById(R.id.iv_app_icon);
        tvAppName.setText(appName);
        ivIcon.setImageDrawable(appIcon);

        guideFinger = findViewById(R.id.guide_finger);

        switchButton1 = findViewById(R.id.switch_btn_1);
        // This starting state, with only the first switch on, is the same one LoopListener
        // restores at the end of each pass.
        switchButton1.setChecked(true);
        switchButton1.setColors(Color.parseColor(StringDecoder.decode("")),
                Color.parseColor(StringDecoder.decode("")), Color.parseColor(StringDecoder.decode("")),
                Color.parseColor(StringDecoder.decode("")));
        switchButton2 = findViewById(R.id.switch_btn_2);
        switchButton2.setChecked(false);
        switchButton2.setColors(Color.parseColor(StringDecoder.decode("")),
                Color.parseColor(StringDecoder.decode("")), Color.parseColor(StringDecoder.decode("")),
                Color.parseColor(StringDecoder.decode("")));
        switchButton3 = findViewById(R.id.switch_btn_3);
        switchButton3.setChecked(false);
        switchButton3.setColors(Color.parseColor(StringDecoder.decode("")),
                Color.parseColor(StringDecoder.decode("")), Color.parseColor(StringDecoder.decode("")),
                Color.parseColor(StringDecoder.decode("")));
        switchButton4 = findViewById(R.id.switch_btn_4);
        switchButton4.setChecked(false);
        switchButton4.setColors(Color.parseColor(StringDecoder.decode("")),
                Color.parseColor(StringDecoder.decode("")), Color.parseColor(StringDecoder.decode("")),
                Color.parseColor(StringDecoder.decode("")));
        // The animation is started last because its listeners use guideFinger and the switches
        // assigned above.
        startGuideAnimation();
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        // Pending posts are removed first so no delayed start, reset or restart runs after the
        // views are gone. The animators are cancelled after that.
        handler.removeCallbacksAndMessages(null);
        cancelAnimations();
        super.onDestroy();
    }
}
