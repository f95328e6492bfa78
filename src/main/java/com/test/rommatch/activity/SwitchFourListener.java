/*
 * Last link of the chain. After the step it waits for, it checks the fourth switch, then schedules
 * two animators to start together 200ms later. stepThree gets the no-op ResetListener, and
 * returnLeft gets LoopListener, whose end finishes the pass.
 */
package com.test.rommatch.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SwitchFourListener extends AnimatorListenerAdapter {
    final SwitchThreeListener outer;

    SwitchFourListener(SwitchThreeListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        outer.outer.outer.activity.switchButton4.setChecked(true);
        outer.outer.outer.activity.startAnimatorDelayed(
                outer.outer.outer.stepThree,
                new ResetListener(this)
        );
        outer.outer.outer.activity
                .startAnimatorDelayed(outer.outer.outer.returnLeft,
                        new LoopListener(this));
    }
}
