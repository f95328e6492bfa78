/*
 * Second link: when sweepRight ends, it checks the second switch and schedules stepOne, whose end
 * is handled by SwitchThreeListener. The outer field leads back to the chain listener's animators
 * and activity.
 */
package com.test.rommatch.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SwitchTwoListener extends AnimatorListenerAdapter {
    final AnimationChainListener outer;

    SwitchTwoListener(AnimationChainListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        outer.activity.switchButton2.setChecked(true);
        outer.activity
                .startAnimatorDelayed(outer.stepOne, new SwitchThreeListener(this));
    }
}
