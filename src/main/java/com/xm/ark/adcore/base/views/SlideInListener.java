/*
 * Runs the final stage of the reward animation: it shows the detail panel as the slide-in begins
 * and starts its number animation when the slide ends. It reads the panel and the captured amounts
 * through the ScaleOutListener it was given.
 */
package com.xm.ark.adcore.base.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.wp.host.StringDecoder;

class SlideInListener extends AnimatorListenerAdapter {
    final ScaleOutListener scaleOut;

    SlideInListener(ScaleOutListener scaleOut) {
        this.scaleOut = scaleOut;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        long startTime = System.currentTimeMillis();
        // The panel is made visible only once movement starts, so it never appears at its hidden
        // offset.
        scaleOut.outer.detailView.setVisibility(View.VISIBLE);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519112L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        long startTime = System.currentTimeMillis();
        // Passes the award and coin values captured when the animation began; the panel's end
        // callback, onEnd, then schedules the slide-out.
        if (scaleOut.outer.detailView != null) {
            scaleOut.outer.detailView.playRewardAnim(scaleOut.startAward, scaleOut.todayAward, scaleOut.curTotalCoin,
                    scaleOut.userCoin);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519112L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }
}
