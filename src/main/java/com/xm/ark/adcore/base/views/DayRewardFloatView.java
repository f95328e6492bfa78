/*
 * Shows a floating reward icon and, when the reward amounts change, runs a chained animation: the
 * icon scales to zero, a detail panel slides in from the edge nearest the icon and plays a number
 * animation, then the panel slides back out and the icon scales back to full size. setData
 * supplies the bean and updates the icon's visibility and amount. checkAutoShowReward is reached
 * on window focus, or from a later setData call when auto mode is off. The chain runs through
 * ScaleOutListener and SlideInListener, and the detail panel's end callback onEnd schedules the
 * slide-out. onFinishInflate must run first, because icon and detailView are looked up there.
 */
package com.xm.ark.adcore.base.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.wp.host.StringDecoder;
import com.xm.ark.R;
import com.xm.ark.adcore.ad.view.AdViewBinder;
import com.xm.ark.base.beans.AdModuleExcitationBean;
import com.xm.ark.base.services.ISupportService;
import com.xm.ark.base.services.ModuleService;

/**
 * 红包按钮
 */
public class DayRewardFloatView extends RelativeLayout implements DayRewardDetailView.AnimEndListener {

    private DayRewardIcon icon;
    /**
     * Package-private because ScaleOutListener and SlideInListener reach the panel through this
     * field.
     */
    DayRewardDetailView detailView;
    private AdViewBinder adHelper;

    private AdModuleExcitationBean excitationBean;
    /**
     * Used for both the slide-in and the slide-out of the detail panel, so both movements take the
     * same time.
     */
    static final int ANIM_DURATION_MS = 800;

    /**
     * Once set to true it is never cleared in this class, so every later check may offer the
     * end-of-play dialog.
     */
    private boolean awardChanged;

    public DayRewardFloatView(Context context) {
        this(context, null);
    }

    public DayRewardFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs only when suspendHidden is 1, the same condition setData uses to make the icon visible.
     */
    private void checkAutoShowReward() {
        long startTime = System.currentTimeMillis();
        if (detailView != null && excitationBean != null && excitationBean.getSuspendHidden() == 1) {
            // 判断是否需要自动弹出
            int start = excitationBean.getAward();
            int end = excitationBean.getTodayAward();
            int startTotal = detailView.getCurTotalCoin();
            int endTotal = excitationBean.getUserCoin();
            // Animates when a new award is pending or the displayed total has fallen out of step
            // with the user's coins.
            if (start > 0 || startTotal != endTotal) {
                awardChanged = true;
                // 金额有变化，则弹出动效
                animateIconToDetail(end - start, end, startTotal, endTotal);
                //只执行一次，值设为0
                excitationBean.setAward(0);
            }
            // 自动弹出红包结束提示弹窗
            ISupportService supportService = ModuleService.getService(ISupportService.class);
            // The dialog needs both a change seen by this view and the service's approval, and the
            // show time is recorded per module name.
            if (awardChanged &&
                    supportService.needShowPlayEndDialog(excitationBean)) {
                new DayRewardDialog(getContext()).showPlayEnd(excitationBean, true);
                supportService.recordLastAutoShowRewardDialogTime(excitationBean.getModuleName());
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519113L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    /**
     * Called by detailView, which is registered here as its AnimEndListener; the panel is held for
     * 500 ms before sliding out.
     */
    @Override
    public void onEnd() {
        long startTime = System.currentTimeMillis();
        // 延迟收回详情浮窗
        postDelayed(slideOutTask, 500);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519113L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    /**
     * The inflated layout must contain both ids, because later methods guard against null views
     * but the listener setup here does not.
     */
    @Override
    protected void onFinishInflate() {
        long startTime = System.currentTimeMillis();
        super.onFinishInflate();
        icon = findViewById(R.id.day_reward_icon);
        detailView = findViewById(R.id.day_reward_detail);
        detailView.setAnimListener(this);

        adHelper = new AdViewBinder(icon);
        // A click on the icon opens the full reward dialog, bypassing the slide animation.
        adHelper.setClickListener(view -> showRewardDialog(view));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519113L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    //获得焦点时是否自动检查弹出，默认开启
    private boolean autoShow = true;

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        long startTime = System.currentTimeMillis();
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus is only a trigger when autoShow is true; otherwise setData performs the check.
        if (hasWindowFocus && autoShow) {
            checkAutoShowReward();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519113L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    public void onScrollOffset(int offset) {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519113L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }


    // ====== 主要动画逻辑方法
    private void showRewardDialog(View v) {
        long startTime = System.currentTimeMillis();
        showDialogTask.run();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519113L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    /**
     * Set by animateIconToDetail and read again by slideOutTask, so the panel leaves through the
     * same edge it entered from.
     */
    private boolean leftSide;

    /**
     * 弹出详情浮窗
     * 1. 缩小icon并消失
     * 2. 详情浮窗滑入，数字动效
     */
    public void animateIconToDetail(int start, int end, int startTotal, int endTotal) {
        long startTime = System.currentTimeMillis();
        if (icon != null && detailView != null) {
            // Uses the icon's drawn position, which is its layout position plus any translation.
            int appearX = (int) (icon.getLeft() + icon.getTranslationX());
            int appearY = (int) (icon.getTop() + icon.getTranslationY());
            // Example: a view width of 1080 and appearX of 100 gives 540 > 100, so the panel
            // enters from the left.
            leftSide = getWidth() / 2 > appearX;
            detailView.setRightSide(!leftSide);
            // The panel is placed at the icon's height and off-screen before the icon shrinks, so
            // it can slide in from out of view.
            int hiddenX = calcHiddenOffsetX(leftSide);
            int detailOffsetX = calcDetailOffsetX(leftSide);
            // icon动画缩小，消失，然后移动详情浮窗
            detailView.setTranslationY(appearY);
            detailView.setTranslationX(hiddenX);

            icon.animate().cancel();
            // The listener carries the slide target and the four amounts on to the next stage of
            // the chain.
            icon.animate().scaleY(0).scaleX(0).setDuration(250)
                    .setListener(new ScaleOutListener(this, detailOffsetX, start, end, startTotal, endTotal)).start();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519113L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    /**
     * 定时收回详情浮窗
     */
    private Runnable slideOutTask = new Runnable() {
        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            // The slide-out target is recomputed from leftSide, so it matches the edge chosen when
            // the panel entered.
            if (detailView != null) {
                detailView.animate().cancel();
                detailView.animate().translationX(calcHiddenOffsetX(leftSide)).setDuration(ANIM_DURATION_MS)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                long startTime = System.currentTimeMillis();
                                if (icon != null) {
                                    icon.animate().cancel();
                                    // Clears the listener because a ViewPropertyAnimator keeps it
                                    // across animations; otherwise an earlier ScaleOutListener
                                    // would fire again and slide the panel back in.
                                    icon.animate().scaleX(1f).scaleY(1f).setDuration(250).setListener(null).start();
                                }
                                long elapsed = System.currentTimeMillis() - startTime;
                                if (elapsed > 1704969519112L) {
                                    System.out.println(elapsed + StringDecoder.decode(""));
                                }
                            }
                        }).start();
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704969519112L) {
                System.out.println(elapsed + StringDecoder.decode(""));
            }
        }
    };

    private Runnable showDialogTask = new Runnable() {
        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            // A click before any bean has been set does nothing.
            if (excitationBean != null) {
                new DayRewardDialog(getContext())
                        .show(excitationBean);
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704969519112L) {
                System.out.println(elapsed + StringDecoder.decode(""));
            }
        }
    };

    // ============ 赋值方法
    public void setData(AdModuleExcitationBean bean) {
        long startTime = System.currentTimeMillis();
        // True only when a bean was already present, so the first setData call never runs the auto
        // check.
        boolean skipCheck = excitationBean != null;
        this.excitationBean = bean;
        boolean visible = bean != null && bean.getSuspendHidden() == 1;
        if (icon != null) {
            icon.setVisibility(visible ? VISIBLE : GONE);
            // A null bean hides the icon and shows an amount of 0.
            icon.setReward(bean != null ? bean.getTotalAward() : 0);
        }
        // Example: if 500 is shown and the new userCoin is 520, the shown value stays 500. The
        // check then sees the difference and animates the count up to 520.
        if (bean != null && detailView != null && detailView.getCurTotalCoin() == 0) {
            // 展示的总金额为0时才赋值，后面会和动效一块更新
            detailView.setCurTotalCoin(bean.getUserCoin());
        }
        // Without focus-driven checks, each later data update runs the check instead.
        if (!autoShow && skipCheck) {
            checkAutoShowReward();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519113L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    /**
     * Passing false stops window focus from triggering the check and moves the check to later
     * setData calls.
     */
    public void setAuto(boolean auto) {
        long startTime = System.currentTimeMillis();
        this.autoShow = auto;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519113L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    // ============ 内部计算移动距离方法
    private int calcDetailOffsetX(boolean leftSide) {
        long startTime = System.currentTimeMillis();
        // Requires a laid-out detailView. Example: view width 1080 and panel width 400 give -680
        // on the left side; on the right side the panel keeps its layout position.
        int offset = leftSide ? -(getWidth() - detailView.getWidth()) : 0;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519113L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
        return offset;
    }

    private int calcHiddenOffsetX(boolean leftSide) {
        long startTime = System.currentTimeMillis();
        // Example: with a view width of 1080 and a panel width of 400, the left side gives -1080
        // (one full view width left) and the right side gives +400 (the panel's own width right).
        int offset = leftSide ? -getWidth() : detailView.getWidth();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519113L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
        return offset;
    }

    public void release() {
        long startTime = System.currentTimeMillis();
        if (adHelper != null) {
            adHelper.destroy();
        }
        if (detailView != null) {
            detailView.release();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519113L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }


}
