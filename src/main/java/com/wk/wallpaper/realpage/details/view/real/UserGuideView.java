/*
 * Shows a wallpaper detail page's guide overlay as a timed chain of steps, each gated by flags in
 * the MMVK store so that a step is skipped once its flag is stored. With setGuideActive(true) the
 * chain goes showFirstGuide, then hideHintThenShowNext after 4 s, showSecondGuide 2 s later,
 * dismiss 4 s after that, and showGuideOnce 2 s later for the third guide. showFinalGuide starts a
 * separate path that ends in the same dismiss. All delays are posted to the UI thread through
 * ThreadUtils, and setGuideActive(false) hides the view and cancels all of them.
 */
package com.wk.wallpaper.realpage.details.view.real;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blizzard.tool.utils.LogUtils;
import com.rn.io.utils.EventLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wk.wallpaper.R;
import com.wk.wallpaper.databinding.ViewUserGuideBinding;
import com.wk.wallpaper.utils.MMVK;
import com.wp.host.StringDecoder;
import com.xm.ark.base.utils.thread.ThreadUtils;

import org.jetbrains.annotations.NotNull;

import unnamed.ActionTracker;

/**
 * 真在壁纸详细页引导管理类
 */
public class UserGuideView extends ConstraintLayout {
    private ViewUserGuideBinding binding;
    // Last guide step that was shown (1, 2 or 3)
    private static int guideState;

    /**
     * Each callback is kept in a field so that setGuideActive(false) removes the same object that
     * was posted; a fresh method reference would be a different object and would not match.
     */
    private final Runnable fadeOutRunnable = this::fadeOutThenDismiss;
    private final Runnable hintRunnable = this::hideHintThenShowNext;
    private final Runnable noOpRunnable = () -> {};
    private final Runnable showRunnable = this::showGuideOnce;
    private final Runnable finishRunnable = this::hideStepsThenDismiss;
    private final Runnable dismissRunnable = this::dismiss;
    private final Runnable secondGuideRunnable = this::showSecondGuide;

    public interface GuideListener {
        void onGuideShown();
    }

    public UserGuideView(@NonNull @NotNull Context context) {
        super(context);
        initView(context);
    }

    public UserGuideView(@NonNull @NotNull Context context,
            @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserGuideView(@NonNull @NotNull Context context,
            @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // inflate attaches the layout to this view and returns it, so the binding's root is this
        // view.
        binding = ViewUserGuideBinding.bind(inflate(context, R.layout.view_user_guide, this));
        binding.getRoot().setOnClickListener(this::onRootClicked);
    }

    @SensorsDataInstrumented
    private void onRootClicked(View v) {
        // A tap during an invisible wait between steps collapses the view to GONE, but the pending
        // callbacks still run.
        if (binding.getRoot().getVisibility() == INVISIBLE) {
            binding.getRoot().setVisibility(GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void fadeOutThenDismiss() {
        // Hides at once, then dismiss runs 2 s later, and dismiss schedules showGuideOnce a
        // further 2 s on.
        setVisibility(INVISIBLE);
        ThreadUtils.runInUIThreadDelayed(dismissRunnable, 2000L);
    }

    private void hideHintThenShowNext() {
        setVisibility(INVISIBLE);
        binding.firstGuide.setVisibility(GONE);
        // The first guide is cleared before showSecondGuide runs 2 s later.
        ThreadUtils.runInUIThreadDelayed(secondGuideRunnable, 2000L);
    }

    /**
     * Returns without showing anything if either flag is already stored. Otherwise it stores both
     * flags so the third guide appears only once, then notifies the listener.
     */
    private void showGuideOnce() {
        MMVK store = MMVK.INSTANCE;
        if (store.contains(StringDecoder.decode(""))) {
            return;
        }
        if (store.contains(StringDecoder.decode(""))) {
            return;
        }
        guideState = 3;
        setVisibility(VISIBLE);
        LogUtils.log(StringDecoder.decode(""), StringDecoder.decode(""));
        store.put(StringDecoder.decode(""), true);
        store.put(StringDecoder.decode(""), true);
        if (listener != null) {
            listener.onGuideShown();
        }
        binding.thirdGuide.setVisibility(VISIBLE);
        // Replaces the root listener set in initView, so from now on a tap closes the third guide.
        binding.getRoot().setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                binding.thirdGuide.setVisibility(GONE);
                setVisibility(GONE);
                ActionTracker.track(4);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ThreadUtils.runInUIThreadDelayed(noOpRunnable, 4000L);
    }

    private GuideListener listener;

    /**
     * The listener is stored even when deactivating. The show methods call this with false and
     * pass their own listener back, which keeps it while cancelling every pending step.
     */
    public void setGuideActive(boolean active, GuideListener l) {
        listener = l;
        if (!active) {
            setVisibility(GONE);
            ThreadUtils.removeFromUiThread(hintRunnable);
            ThreadUtils.removeFromUiThread(fadeOutRunnable);
            ThreadUtils.removeFromUiThread(finishRunnable);
            ThreadUtils.removeFromUiThread(noOpRunnable);
            ThreadUtils.removeFromUiThread(showRunnable);
            ThreadUtils.removeFromUiThread(dismissRunnable);
            ThreadUtils.removeFromUiThread(secondGuideRunnable);
        } else {
            // Activation starts the chain only when this flag is absent.
            if (!MMVK.INSTANCE.contains(StringDecoder.decode(""))) {
                showFirstGuide();
            }
        }
    }

    private void hideStepsThenDismiss() {
        setVisibility(INVISIBLE);
        binding.stepGuide.setVisibility(GONE);
        binding.finalGuideTip.setVisibility(GONE);
        ThreadUtils.runInUIThreadDelayed(dismissRunnable, 2000L);
    }

    public void showFinalGuide() {
        MMVK store = MMVK.INSTANCE;
        if (store.contains(StringDecoder.decode(""))) {
            return;
        }
        // Cancels any step still scheduled from the main chain so it cannot override this one.
        setGuideActive(false, listener);
        store.put(StringDecoder.decode(""), true);
        setVisibility(VISIBLE);
        binding.stepGuide.setVisibility(VISIBLE);
        binding.finalGuideTip.setVisibility(VISIBLE);
        binding.secondGuideTip.setVisibility(GONE);
        LogUtils.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // After 4 s hideStepsThenDismiss hides the tips, and dismiss follows 2 s later.
        ThreadUtils.runInUIThreadDelayed(finishRunnable, 4000L);
    }

    public void showFirstGuide() {
        MMVK store = MMVK.INSTANCE;
        // When this flag is stored, the first step is skipped: the flag is written false and the
        // second step runs at once.
        if (store.contains(StringDecoder.decode(""))) {
            store.put(StringDecoder.decode(""), false);
            showSecondGuide();
            return;
        }
        store.put(StringDecoder.decode(""), true);
        EventLogger.record(StringDecoder.decode(""), true);
        setGuideActive(false, listener);
        guideState = 1;
        setVisibility(VISIBLE);
        store.put(StringDecoder.decode(""), true);
        store.put(StringDecoder.decode(""), true);
        binding.firstGuide.setVisibility(VISIBLE);
        // After 4 s hideHintThenShowNext hides the first guide, and the second step follows 2 s
        // later.
        ThreadUtils.runInUIThreadDelayed(hintRunnable, 4000L);
    }

    public void showSecondGuide() {
        MMVK store = MMVK.INSTANCE;
        // When this flag is stored, the second step is skipped and showGuideOnce is posted to the
        // UI thread.
        if (store.contains(StringDecoder.decode(""))) {
            LogUtils.log(StringDecoder.decode(""), StringDecoder.decode(""));
            ThreadUtils.runInUIThread(showRunnable);
            return;
        }
        guideState = 2;
        // This flag is written before the check below, so it is stored even when that check
        // returns early.
        store.put(StringDecoder.decode(""), true);
        if (store.contains(StringDecoder.decode(""))) {
            return;
        }
        setGuideActive(false, listener);
        setVisibility(VISIBLE);
        binding.stepGuide.setVisibility(VISIBLE);
        binding.secondGuideTip.setVisibility(VISIBLE);
        binding.finalGuideTip.setVisibility(GONE);
        LogUtils.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // After 4 s dismiss runs, which then leads to showGuideOnce.
        ThreadUtils.runInUIThreadDelayed(dismissRunnable, 4000L);
    }

    public void dismiss() {
        setVisibility(GONE);
        binding.stepGuide.setVisibility(GONE);
        // Every dismissal schedules showGuideOnce, which relies on its own flag checks to decide
        // whether to show.
        ThreadUtils.runInUIThreadDelayed(showRunnable, 2000L);
    }
}
