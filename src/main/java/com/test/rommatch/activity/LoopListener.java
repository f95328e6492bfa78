/*
 * Ends one pass of the guide. When the returning animator finishes, it posts two tasks on the
 * activity's handler: a reset of the switches and finger, then a restart of the shared set. The
 * restart fires AnimationChainListener again, so the demo loops until the handler is cleared.
 */
package com.test.rommatch.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;

class LoopListener extends AnimatorListenerAdapter {
    final SwitchFourListener outer;

    LoopListener(SwitchFourListener outer) {
        this.outer = outer;
    }

    // Resets the switches after 1s and plays the set with its first two animators again after 3s
    @Override
    public void onAnimationEnd(Animator animation) {
        // Both posts are timed from the same moment, so the reset lands 2s before the restart.
        // onDestroy removes both if the screen closes first.
        outer.outer.outer.outer.activity.handler.postDelayed(() -> resetSwitches(), 1000);
        Handler handler = outer.outer.outer.outer.activity.handler;
        AnimationChainListener chain = outer.outer.outer.outer;
        ObjectAnimator nudgeIn = chain.nudgeIn;
        ObjectAnimator slideIn = chain.slideIn;
        handler.postDelayed(() -> playWithNext(nudgeIn, slideIn), 3000);
    }

    private void playWithNext(ObjectAnimator nudgeIn, ObjectAnimator slideIn) {
        outer.outer.outer.outer.activity.animatorSet.play(nudgeIn).with(slideIn);
        outer.outer.outer.outer.activity.animatorSet.start();
    }

    private void resetSwitches() {
        outer.outer.outer.outer.activity.switchButton1.setChecked(true);
        outer.outer.outer.outer.activity.switchButton2.setChecked(false);
        outer.outer.outer.outer.activity.switchButton3.setChecked(false);
        outer.outer.outer.outer.activity.switchButton4.setChecked(false);
        // The finger stays hidden until the restarted set calls onAnimationStart on the chain
        // listener, which shows it again.
        outer.outer.outer.outer.activity.guideFinger.setVisibility(View.GONE);
    }
}
