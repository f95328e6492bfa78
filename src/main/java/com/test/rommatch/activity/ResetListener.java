/*
 * Listener for the stepThree animator. It overrides nothing, so when that animator ends no further
 * step is started.
 */
package com.test.rommatch.activity;

import android.animation.AnimatorListenerAdapter;

class ResetListener extends AnimatorListenerAdapter {
    final SwitchFourListener outer;

    ResetListener(SwitchFourListener outer) {
        this.outer = outer;
    }
}
