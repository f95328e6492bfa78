// Stand-in for the ad SDK's reward detail float: counts the shown coin total up to the new one.
package com.xm.ark.adcore.base.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class DayRewardDetailView extends TextView {
    private static final long COUNT_MS = 1000;

    private int curTotalCoin;
    private AnimEndListener animListener;
    private ValueAnimator animator;

    public DayRewardDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurTotalCoin() {
        return curTotalCoin;
    }

    public void setCurTotalCoin(int coin) {
        curTotalCoin = coin;
        setText(String.valueOf(coin));
    }

    public void setAnimListener(AnimEndListener listener) {
        animListener = listener;
    }

    /** Which screen edge the float sits on; its text hugs that edge. */
    public void setRightSide(boolean rightSide) {
        setGravity((rightSide ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
    }

    /** Counts the total from startTotal to endTotal, then tells the listener. */
    public void playRewardAnim(int start, int end, int startTotal, int endTotal) {
        release();
        animator = ValueAnimator.ofInt(startTotal, endTotal).setDuration(COUNT_MS);
        animator.addUpdateListener(a -> setCurTotalCoin((int) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animListener != null) {
                    animListener.onEnd();
                }
            }
        });
        animator.start();
    }

    public void release() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    public interface AnimEndListener {
        void onEnd();
    }
}
