/*
 * Third link: when stepOne ends, it checks the third switch and starts stepTwo 200ms later. It
 * passes itself to SwitchFourListener so the later links can still reach the chain's fields.
 */
package com.test.rommatch.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SwitchThreeListener extends AnimatorListenerAdapter {
    final SwitchTwoListener outer;

    SwitchThreeListener(SwitchTwoListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        outer.outer.activity.switchButton3.setChecked(true);
        outer.outer.activity
                .startAnimatorDelayed(outer.outer.stepTwo, new SwitchFourListener(this));
    }
}
