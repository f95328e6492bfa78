/*
 * Shows an on-screen guide that tells the user which system setting to switch on for this app. The
 * static openGuideByType picks a tips string by permission type and by RomChecks results. It then
 * either starts this activity with that string as an extra or hands off to another guide activity.
 * Two static flags carry state from the launchers into the activity: sGuideDone decides whether
 * the guide group shows and what finish() records, and sSwitchDisabled swaps the switch for a
 * radio row. onCreate binds views, applies the intent text and loops a finger-and-scroll
 * animation, which onDestroy tears down.
 */
package com.test.rommatch.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.imusic.ringshow.accessibilitysuper.util.PermissionWatcher;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.test.rommatch.R;
import com.test.rommatch.util.ActivityRecorder;
import com.test.rommatch.util.RomChecks;
import com.test.rommatch.util.PermissionCache;
import com.test.rommatch.util.DimensUtil;
import com.test.rommatch.util.AppConfig;
import com.test.rommatch.view.Switch;
import com.wp.host.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import unnamed.RomInfo;
import unnamed.RxViews;
import unnamed.DeviceInfo;
import com.blankj.utilcode.util.AppUtils;
import unnamed.ThemeResources;

public class PermissionGuideActivity extends AppCompatActivity {
    private TextView name1Text;
    private TextView name2Text;
    private TextView name3Text;
    private TextView name4Text;
    private Switch switchBtn;
    private TextView radioBtn;
    private TextView tipsText;
    private ImageView guideFinger;
    private Group guideGroup;
    private NestedScrollView scrollView;
    /**
     * Created with the activity, so it posts to the main thread. It carries both the delayed task
     * move from onCreate and the one-second replay of the guide animation, and onDestroy clears
     * it.
     */
    private Handler handler = new Handler();
    private AnimatorSet fingerAnimatorSet;
    private ValueAnimator scrollAnimator;
    /**
     * Holds the three finger animators built once in playGuideAnimation, so onDestroy can strip
     * their listeners and cancel them.
     */
    private List<ObjectAnimator> animators = new ArrayList<>(10);
    /**
     * Static, so launchers can set it around startActivity. startGuideActivity and launchVivoGuide
     * reset it to false; launchGuideAndMark sets it to true.
     */
    private static boolean sGuideDone = false;
    /**
     * Reset to false on every openGuideByType call and set to true only for type 2 when
     * RomChecks.isOppo() is true. onCreate then shows radioBtn instead of switchBtn.
     */
    private static boolean sSwitchDisabled = false;

    /**
     * Reveals the Lottie view and loads and plays its animation. When the guide layout is present,
     * the four name rows are first filled from AppConfig.getDisplayName(). name1Text to name4Text
     * must already be bound, which onCreate does before calling handleIntentText.
     */
    private void setupLottieGuide(LottieAnimationView lottieView) {
        lottieView.setVisibility(View.VISIBLE);
        ViewGroup guideLayout = findViewById(R.id.miui_permission_guide_layout);
        if (guideLayout != null) {
            guideLayout.setVisibility(View.VISIBLE);
            name1Text.setText(AppConfig.getDisplayName());
            name2Text.setText(StringDecoder.decode("") + AppConfig.getDisplayName() + StringDecoder.decode(""));
            name3Text.setText(StringDecoder.decode("") + AppConfig.getDisplayName() + StringDecoder.decode(""));
            name4Text.setText(StringDecoder.decode("") + AppConfig.getDisplayName() + StringDecoder.decode(""));
        }
        lottieView.setAnimation(StringDecoder.decode(""));
        lottieView.playAnimation();
    }

    /**
     * Clears sGuideDone, so the guide group stays hidden if this activity opens later, then passes
     * the type on.
     */
    private static void launchVivoGuide(Context context, int accessibilityType) {
        sGuideDone = false;
        PermissionVivoGuideActivity.launch(accessibilityType, context);
    }

    @SuppressLint("")
    private void handleIntentText(Intent intent) {
        // Returning here keeps the default tips text that onCreate set from the app name.
        if (intent == null) return;
        String text = intent.getStringExtra(StringDecoder.decode(""));
        if (TextUtils.isEmpty(text)) return;
        if (text.equals(StringDecoder.decode(""))) {
            // this tip shows the animated guide instead of the toast
            RxViews.of((ViewGroup) findViewById(R.id.cl_toast_container)).ifPresent(vg -> vg.setVisibility(View.GONE));
            RxViews.of((LottieAnimationView) findViewById(R.id.lottie_anime)).ifPresent(this::setupLottieGuide);
            return;
        }
        // Both markers are searched from the start of the text. If either is missing, the text is
        // shown unstyled.
        int start = text.indexOf(StringDecoder.decode(""));
        int end = text.indexOf(StringDecoder.decode(""));
        if (start < 0 || end < 0) {
            tipsText.setText(text);
            return;
        }
        // highlight the text between the two markers
        SpannableString spannableString = new SpannableString(text);
        // The span starts one past the first marker and stops before the second. With start 3 and
        // end 8, characters 4 to 7 take the theme highlight colour.
        spannableString.setSpan(new ForegroundColorSpan(ThemeResources.getHighlightColor(AppConfig.getInstance().getThemeStyle())), start + 1, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // When the guide is not marked done and RomChecks.isMiui() is true, the last two
        // characters are highlighted as well. For a 20-character text that is the range 18 to 20.
        if (!sGuideDone && RomChecks.isMiui()) {
            spannableString.setSpan(new ForegroundColorSpan(ThemeResources.getHighlightColor(AppConfig.getInstance().getThemeStyle())), text.length() - 2, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tipsText.setText(spannableString);
    }

    private void bringTaskToFront(int taskId) {
        try {
            // Any exception from the service lookup or the task move is caught and ignored,
            // leaving the task where it is.
            ActivityManager am = (ActivityManager) getSystemService(StringDecoder.decode(""));
            am.moveTaskToFront(taskId, 0);
        } catch (Exception e) {
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context, such as the application
     * context. The tips string travels as an extra that handleIntentText reads.
     */
    private static void startGuideActivity(Context context, String tips) {
        sGuideDone = false;
        Intent it = new Intent(context, PermissionGuideActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra(StringDecoder.decode(""), tips);
        context.startActivity(it);
    }

    /**
     * Types 1, 2, 3, 31, 32 and 100 each produce a tips string, some formatted with the app name.
     * Any other type leaves tips empty, and nothing is launched. Routing is then checked in order:
     * PermissionCache.needsVivoGuide, type 3 with isHuawei, type 3 with isOppo, and otherwise this
     * activity.
     */
    public static void openGuideByType(int accessibilityType, Context context) {
        String tips = "";
        // Reset on each call so that an earlier type 2 launch does not leave the switch hidden for
        // the next one.
        sSwitchDisabled = false;
        switch (accessibilityType) {
            case 1: {
                if (RomChecks.isOppo()) {
                    tips = String.format(StringDecoder.decode(""), AppUtils.getAppName(AppConfig.getInstance().getContext().getPackageName()));
                } else if (RomChecks.isMiui()) {
                    tips = StringDecoder.decode("");
                } else if (RomChecks.isHuawei()) {
                    tips = StringDecoder.decode("");
                } else {
                    tips = StringDecoder.decode("");
                }
                break;
            }
            case 2: {
                if (RomChecks.isOppo()) {
                    sSwitchDisabled = true;
                    tips = String.format(StringDecoder.decode(""), AppUtils.getAppName(AppConfig.getInstance().getContext().getPackageName()));
                } else {
                    tips = String.format(StringDecoder.decode(""), AppUtils.getAppName(AppConfig.getInstance().getContext().getPackageName()));
                }
                break;
            }
            case 3: {
                tips = String.format(StringDecoder.decode(""), AppUtils.getAppName(AppConfig.getInstance().getContext().getPackageName()));
                break;
            }
            case 31: {
                if (RomChecks.isMiui()) {
                    tips = StringDecoder.decode("");
                } else {
                    tips = StringDecoder.decode("");
                }
                break;
            }
            case 32: {
                if (RomChecks.isMiui()) {
                    tips = StringDecoder.decode("");
                } else {
                    tips = StringDecoder.decode("");
                }
                break;
            }
            case 100: {
                if (RomChecks.isMiui()) {
                    tips = StringDecoder.decode("");
                } else {
                    tips = StringDecoder.decode("");
                }
                break;
            }
        }
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        if (PermissionCache.needsVivoGuide(accessibilityType)) {
            launchVivoGuide(context, accessibilityType);
        } else if (accessibilityType == 3 && RomChecks.isHuawei()) {
            // API 25 (N_MR1) and below use this activity with the tips. Newer versions choose a
            // guide by the manufacturer string.
            if (RomChecks.isHuawei() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                startGuideActivity(context, tips);
            } else {
                final String manufacturer = DeviceInfo.getManufacturer();
                if (manufacturer.contains(StringDecoder.decode(""))) {
                    HosAutoStartGuideActivity.launcher(context, 1);
                } else {
                    PermissionHwGuideActivity.launch(context);
                }
            }
        } else if (RomChecks.isOppo() && accessibilityType == 3) {
            final RomInfo romInfo = RomInfo.getInstance(AppConfig.getInstance().getContext());
            // Version code 351 goes to PermissionOppoA10MoreAutoStartGuideActivity with argument
            // 1. Codes 354 and 356 go to PermissionOppoA10AutoStartGuideActivity. Every other code
            // goes to PermissionOppoAutoStartGuideActivity.
            final int romVersion = romInfo.getVersionCode(false);
            if (romVersion != 351) {
                if (romVersion == 354 || romVersion == 356) {
                    PermissionOppoA10AutoStartGuideActivity.launch(context);
                } else {
                    PermissionOppoAutoStartGuideActivity.launch(context);
                }
            } else {
                PermissionOppoA10MoreAutoStartGuideActivity.launch(context, 1);
            }
        } else {
            startGuideActivity(context, tips);
        }
    }

    /**
     * Resets the finger, scroll, switch and radio icon to their start state, builds the animators
     * on first use and starts both. fingerAnimator1 runs for 500 ms, then the other two run side
     * by side, the longer for 800 ms, so one pass takes 1300 ms. Meanwhile the scroll view moves
     * 54 dp in 700 ms.
     */
    private void playGuideAnimation() {
        // onAnimationEnd re-posts this method each time, so this check is what stops the loop once
        // the activity is going away.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        guideFinger.setTranslationX(0);
        guideFinger.setTranslationY(0);
        // Each loop starts from the end state of the previous one, so the scroll position and the
        // checked state have to be put back here.
        scrollView.scrollTo(0, 0);
        switchBtn.setChecked(false);
        Drawable icon = getResources().getDrawable(R.mipmap.ic_radiobutton_uncheck);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        radioBtn.setCompoundDrawables(null, null, icon, null);

        if (scrollAnimator == null) {
            // Built once and reused. Each tick scrolls to the animated offset, which runs from 0
            // to 54 dp.
            scrollAnimator = ValueAnimator.ofInt(0, DimensUtil.dp2px(54));
            scrollAnimator.setInterpolator(new LinearInterpolator());
            scrollAnimator.setDuration(700);
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int y = (int) animation.getAnimatedValue();
                    scrollView.smoothScrollTo(0, y);
                }
            });
        }

        if (fingerAnimatorSet == null) {
            fingerAnimatorSet = new AnimatorSet();
            fingerAnimatorSet.setInterpolator(new LinearInterpolator());
            ObjectAnimator fingerAnimator1 = ObjectAnimator.ofFloat(guideFinger, StringDecoder.decode(""), new float[]{0f, -DimensUtil.dp2px(54)});
            fingerAnimator1.setDuration(500);
            animators.add(fingerAnimator1);
            ObjectAnimator fingerAnimator2 = ObjectAnimator.ofFloat(guideFinger, StringDecoder.decode(""), new float[]{0f, DimensUtil.dp2px(100)});
            animators.add(fingerAnimator2);
            fingerAnimator2.setDuration(500);
            ObjectAnimator fingerAnimator3 = ObjectAnimator.ofFloat(guideFinger, StringDecoder.decode(""), new float[]{-DimensUtil.dp2px(54), DimensUtil.dp2px(27)});
            fingerAnimator3.setDuration(800);
            animators.add(fingerAnimator3);
            // fingerAnimator1 runs first; fingerAnimator2 and fingerAnimator3 start together once
            // it ends.
            fingerAnimatorSet.play(fingerAnimator2).with(fingerAnimator3).after(fingerAnimator1);
            fingerAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                private void replayAnimation() {
                    playGuideAnimation();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Shows the finished state, with the switch on and the radio icon checked,
                    // during the pause before the next loop.
                    switchBtn.setChecked(true);
                    Drawable icon = getResources().getDrawable(R.mipmap.ic_radiobutton_check);
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    radioBtn.setCompoundDrawables(null, null, icon, null);
                    // loop the guide animation after a short pause
                    handler.postDelayed(this::replayAnimation, 1000);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }
            });
        }

        fingerAnimatorSet.start();
        scrollAnimator.start();
    }

    /**
     * startGuideActivity clears the flag, and it is set afterwards. Because startActivity returns
     * before the new activity is created, onCreate and finish() read it as true.
     */
    public static void launchGuideAndMark(Context context, String text) {
        startGuideActivity(context, text);
        sGuideDone = true;
    }

    @Override
    public void finish() {
        // Marked launches record that the guide was shown. Other launches hand the current tips
        // text to ActivityRecorder instead.
        if (sGuideDone) {
            ActivityRecorder.markGuideShown(true);
        } else {
            ActivityRecorder.recordTips(tipsText.getText());
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout depends on the theme style, so every id looked up below has to exist in each
        // themed layout.
        setContentView(ThemeResources.getGuideLayoutId(AppConfig.getInstance().getThemeStyle()));
        if (RomChecks.isOppo()) {
            // bring this task back to the front after a short delay
            final int taskId = getTaskId();
            // Posting through handler lets onDestroy drop the move if the activity closes within
            // 500 ms.
            handler.postDelayed(() -> bringTaskToFront(taskId), 500);
        }
        String text;
        Drawable icon;
        final Context context = getApplicationContext();
        final String pkgName = context.getPackageName();
        text = AppUtils.getAppName(pkgName);
        icon = AppUtils.getAppIcon(pkgName);
        radioBtn = findViewById(R.id.radio_btn);
        guideGroup = findViewById(R.id.group);
        tipsText = findViewById(R.id.tips_tv1);
        TextView appNameTv = findViewById(R.id.app_name_tv);
        ImageView appIconIv = findViewById(R.id.app_icon_iv);
        name1Text = findViewById(R.id.name1);
        name2Text = findViewById(R.id.name2);
        name3Text = findViewById(R.id.name3);
        name4Text = findViewById(R.id.name4);
        // Default tips built around the app name. handleIntentText may replace it.
        tipsText.setText(StringDecoder.decode("") + text + StringDecoder.decode(""));
        appNameTv.setText(text);
        appIconIv.setImageDrawable(icon);
        scrollView = findViewById(R.id.scroll_view);
        guideFinger = findViewById(R.id.guide_finger);
        switchBtn = findViewById(R.id.switch_btn);
        switchBtn.setColors(ThemeResources.getSwitchColor(AppConfig.getInstance().getThemeStyle(), false)
                , ThemeResources.getSwitchColor(AppConfig.getInstance().getThemeStyle(), true)
                , Color.parseColor(StringDecoder.decode(""))
                , Color.parseColor(StringDecoder.decode("")));

        // Runs only after every view is bound, since both calls use tipsText, the name rows, the
        // switch, the radio row and the finger.
        handleIntentText(getIntent());
        playGuideAnimation();
        // The guide group appears only for launches marked through launchGuideAndMark.
        if (sGuideDone) {
            guideGroup.setVisibility(View.VISIBLE);
        } else {
            guideGroup.setVisibility(View.GONE);
        }
        if (sSwitchDisabled) {
            switchBtn.setVisibility(View.GONE);
            radioBtn.setVisibility(View.VISIBLE);
        } else {
            switchBtn.setVisibility(View.VISIBLE);
            radioBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending replay and task move first, so no posted work runs against a torn-down
        // screen.
        handler.removeCallbacksAndMessages(null);
        PermissionWatcher.getInstance().release();
        if (fingerAnimatorSet != null) {
            fingerAnimatorSet.cancel();
            fingerAnimatorSet.removeAllListeners();
        }
        RxViews.of((LottieAnimationView) findViewById(R.id.lottie_anime)).ifPresent(lottieView -> {
            lottieView.cancelAnimation();
            lottieView.removeAllAnimatorListeners();
        });
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator.removeAllUpdateListeners();
        }
        // The list holds the same animators that fingerAnimatorSet plays, so each one loses its
        // listeners before it is cancelled.
        if (!animators.isEmpty()) {
            for (ObjectAnimator animator : animators) {
                animator.removeAllListeners();
                animator.cancel();
            }
            animators.clear();
        }
        super.onDestroy();
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
