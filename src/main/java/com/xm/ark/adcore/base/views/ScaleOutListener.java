/*
 * Runs the second stage of the reward animation: when the icon's scale-out ends, it slides the
 * detail panel from its hidden position to detailOffsetX. It holds the amounts captured when the
 * animation started. It passes itself to SlideInListener, which reads those amounts once the slide
 * finishes and starts the number animation.
 */
package com.xm.ark.adcore.base.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.wp.host.StringDecoder;

class ScaleOutListener extends AnimatorListenerAdapter {
    final DayRewardFloatView outer;
    final int detailOffsetX;
    final int startAward;
    final int todayAward;
    final int curTotalCoin;
    final int userCoin;

    ScaleOutListener(DayRewardFloatView outer, int detailOffsetX, int startAward, int todayAward, int curTotalCoin, int userCoin) {
        this.outer = outer;
        this.detailOffsetX = detailOffsetX;
        this.startAward = startAward;
        this.todayAward = todayAward;
        this.curTotalCoin = curTotalCoin;
        this.userCoin = userCoin;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        long startTime = System.currentTimeMillis();
        // With no panel the chain stops here, so the icon stays at scale zero.
        if (outer.detailView == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704969519112L) {
                System.out.println(elapsed + StringDecoder.decode(""));
            }
            return;
        }
        // Cancels any slide still running so the new one starts from the panel's current position.
        outer.detailView.animate().cancel();
        outer.detailView.animate().translationX(detailOffsetX).setDuration(DayRewardFloatView.ANIM_DURATION_MS)
                .setListener(new SlideInListener(this)).start();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519112L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }
}
