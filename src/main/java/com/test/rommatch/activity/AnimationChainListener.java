/*
 * Starts the switch demo that follows the activity's paired opening animation. It is attached once
 * to the AnimatorSet and shows the finger each time the set starts. Each time the set ends, it
 * unchecks the first switch and begins a chain of listeners, which reach the stored animators
 * through this object.
 */
package com.test.rommatch.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.wp.host.StringDecoder;

/**
 * 动画链式listener
 */
class AnimationChainListener implements Animator.AnimatorListener {
    final PermissionHwGuideActivity activity;
    /**
     * These fields are filled by startGuideAnimation with animator3 to animator7, then animator1
     * and animator2. The first five run one by one down the chain; the last two are the pair that
     * LoopListener puts back into the set.
     */
    final ObjectAnimator sweepRight;
    final ObjectAnimator stepOne;
    final ObjectAnimator stepTwo;
    final ObjectAnimator stepThree;
    final ObjectAnimator returnLeft;
    final ObjectAnimator nudgeIn;
    final ObjectAnimator slideIn;

    AnimationChainListener(PermissionHwGuideActivity activity,
            ObjectAnimator sweepRight, ObjectAnimator stepOne,
            ObjectAnimator stepTwo, ObjectAnimator stepThree,
            ObjectAnimator returnLeft, ObjectAnimator nudgeIn,
            ObjectAnimator slideIn) {
        this.activity = activity;
        this.sweepRight = sweepRight;
        this.stepOne = stepOne;
        this.stepTwo = stepTwo;
        this.stepThree = stepThree;
        this.returnLeft = returnLeft;
        this.nudgeIn = nudgeIn;
        this.slideIn = slideIn;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.guideFinger.setVisibility(View.VISIBLE);
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        StringDecoder.decode("");
        StringDecoder.decode("");
        activity.switchButton1.setChecked(false);
        activity.startAnimatorDelayed(sweepRight, new SwitchTwoListener(this));
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
