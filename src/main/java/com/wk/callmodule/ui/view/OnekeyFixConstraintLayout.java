/*
 * Lets the user shrink and collapse this layout by dragging upward from near its lower edge, once
 * setUseSlide(true) is set. Otherwise touches get the normal handling. While dragging, the layout
 * height follows the finger. Releasing after an upward move of more than 20 px animates the height
 * down to zero. At zero or below, the view is hidden and the display listener hears false.
 */
package com.wk.callmodule.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

public class OnekeyFixConstraintLayout extends ConstraintLayout {
    private float startHeight;
    private float downRawY;
    private float downRawX;
    private boolean useSlide;
    private ValueAnimator slideAnimator;
    private ObjectAnimator translateAnimator;
    private OnDisplayListener displayListener;

    public interface OnDisplayListener {
        void onDisplayChanged(boolean isShow);
    }

    public OnekeyFixConstraintLayout(Context context) {
        super(context);
    }

    public OnekeyFixConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnekeyFixConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs layout params, so the view must already be in a parent. Only the hide case is
     * reported; growing back never reports true.
     */
    private void setLayoutHeight(float height) {
        // 设置高度
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = (int) height;
        this.requestLayout();
        if (height <= 0) {
            this.setVisibility(GONE);
            if (displayListener != null) {
                displayListener.onDisplayChanged(false);
            }
        }
    }

    private void moveTo(float offsetY) {
        this.setTranslationY(offsetY);
    }

    public void collapse() {
        if (slideAnimator == null) {
            // The animator is built on the first call only. Its start value is the height at that
            // moment, and later calls replay from that same height.
            slideAnimator = ValueAnimator.ofInt(this.getHeight(), 0);
            slideAnimator.setInterpolator(new AccelerateInterpolator());
            slideAnimator.setDuration(500);
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animHeight = (Integer) animation.getAnimatedValue();
                    setLayoutHeight(animHeight);
                }
            });
        }
        slideAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!useSlide)
            return super.onTouchEvent(event);
        else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startHeight = this.getHeight();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getRawX();
                    float moveY = event.getRawY();
                    // The drag applies only when the press's raw screen Y exceeds the start height
                    // minus 150 px. With height 800, a press at Y 700 qualifies (700 > 650).
                    // Moving the finger from 700 to 600 then sets the height to 600 - 700 + 800 =
                    // 700.
                    if (downRawY > (startHeight - 150)) {
                        setLayoutHeight(moveY - downRawY + startHeight);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    float upX = event.getRawX();
                    float upY = event.getRawY();
                    if (downRawY > (startHeight - 150)) {
                        // Collapses only when the release is more than 20 px above the press
                        // point. A release 15 px higher just keeps the dragged height.
                        if (upY < downRawY && Math.abs(upY - downRawY) > 20) {
                            collapse();
                        }
                    }
                    break;
            }
            // While sliding is on, every event is consumed here, and the superclass handling such
            // as click detection is skipped.
            return true;
        }
    }


    public void setOnDisplayListener(OnDisplayListener listener) {
        this.displayListener = listener;
    }

    public void setUseSlide(boolean useSlide) {
        this.useSlide = useSlide;
    }
}
