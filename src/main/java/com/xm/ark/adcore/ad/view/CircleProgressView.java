/*
 * Draws a ring-shaped progress indicator: a full background circle in one color, with an arc in a
 * second color over it that starts at twelve o'clock and sweeps clockwise in proportion to a 0–100
 * progress value. Colors and stroke width come from XML attributes, the bounding rectangle is
 * computed in onSizeChanged, and onDraw paints both arcs from it. setProgress redraws at once,
 * while setProgressWithAnim records a target and lets a chain of three-second animators move
 * currentProgress toward it, each run adding at most 20 points. When progress first reaches 100,
 * the optional completion Runnable runs once.
 */
package com.xm.ark.adcore.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.wp.host.StringDecoder;
import com.xm.ark.R;

/**
 * description :圆形进度条
 */
public class CircleProgressView extends View {

    /**
     * Canvas measures angles clockwise from three o'clock, so -90 puts the start of the progress
     * arc at the top.
     */
    private static final int START_ANGLE = -90;//起点角度 默认最顶部

    private int viewWidth;

    private int viewHeight;
    /**
     * Rectangle both arcs are drawn in; it is null until onSizeChanged runs, and onDraw uses it
     * without a check.
     */
    private RectF arcRect;

    private Paint paint;

    private int bgColor;

    private int topColor;

    private float strokeWidth;

    /**
     * Degrees of the progress arc, derived from a 0–100 value by setProgress and read by onDraw.
     */
    private float sweepAngle;//当前需要绘制的的角度


    public CircleProgressView(Context context) {
        this(context, null);
    }
    /**
     * 目标进度
     */
    private float targetProgress = 0;
    /**
     * 当前执行的进度
     */
    private float currentProgress = 0;
    /**
     * 完成的runnable
     */
    private Runnable completeRunnable;

    /**
     * Animated value seen at the previous update of the current animator, so each frame can
     * compute how much was added since then.
     */
    private float lastAnimValue = 0;
    /**
     * 完成的runnable 是否已执行
     */
    private boolean completed;
    /**
     * 启动动画
     */
    private void startAnimation() {
        long currentTimeMillis = System.currentTimeMillis();
        // If an animator is already running, nothing new is started: its update listener reads
        // targetProgress on every frame, so a newer target set by setProgressWithAnim is still
        // picked up.
        if (animator != null && animator.isRunning()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1704969519079L) {
                System.out.println(elapsed+ StringDecoder.decode(""));
            }
            return;
        }
        // Each new animator starts again at 0, so this must be reset or the first update's
        // increment would be negative by the previous run's final value.
        lastAnimValue = 0;
        // The animator only yields values from 0 to 20, which the update listener turns into
        // per-frame increments; over one 3000 ms run they add up to 20, so progress moves at most
        // 20 points per run.
        animator = ObjectAnimator.ofFloat(0, 20);
        animator.setDuration(1 * 3 * 1000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1704969519078L) {
                    System.out.println(elapsed+ StringDecoder.decode(""));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                long currentTimeMillis = System.currentTimeMillis();
                //进度还未达到目标就开始新的动画继续执行
                if (currentProgress < targetProgress) {
                    // When a run ends short of the target, the next run is posted to the view's
                    // queue instead of being started inside this end callback; e.g. with target 50
                    // from 0, runs end at 20 and 40, and a third run is posted.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            long currentTimeMillis = System.currentTimeMillis();
                            //执行新的动画
                            startAnimation();
                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed > 1704969519078L) {
                                System.out.println(elapsed+ StringDecoder.decode(""));
                            }
                        }
                    });

                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1704969519078L) {
                    System.out.println(elapsed+ StringDecoder.decode(""));
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long currentTimeMillis = System.currentTimeMillis();
                float value = (float) animation.getAnimatedValue();

                // Increment since the previous frame of this run, not the absolute animated value.
                float addvalue = value - lastAnimValue;

                // The increment never carries progress past the target; e.g. at 40 with target 50
                // the third run clamps at 50 halfway through and stays there. The same test holds
                // when the target is below currentProgress, so a lowered target makes the arc jump
                // down to it on the next frame.
                if (currentProgress + addvalue > targetProgress) {
                    currentProgress = targetProgress;
                    setProgress(currentProgress);
                } else {
                    currentProgress = currentProgress + addvalue;

                    setProgress(currentProgress);
                }

                lastAnimValue = value;

                // The completion Runnable fires only on the first frame at or above 100; completed
                // is never reset, so later runs do not fire it again.
                if (currentProgress >= 100 && !completed) {
                    //进度 完成
                    completed = true;
                    if (completeRunnable != null) {
                        completeRunnable.run();
                    }
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1704969519079L) {
                    System.out.println(elapsed+ StringDecoder.decode(""));
                }
            }
        });

        animator.start();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519079L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }

    }

    private ValueAnimator animator;

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads both colors and the stroke width from the CircleProgressView styleable, defaulting
        // to a white background, black progress and a 6-pixel stroke.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        bgColor = typedArray.getColor(R.styleable.CircleProgressView_bgColor, Color.WHITE);
        topColor = typedArray.getColor(R.styleable.CircleProgressView_topColor, Color.BLACK);
        strokeWidth = typedArray.getDimension(R.styleable.CircleProgressView_strokeWidth, 6);
        typedArray.recycle();
        // This must follow the attribute reads, because initPaint copies strokeWidth into the
        // paint.
        initPaint();
    }

    private void initPaint() {
        long currentTimeMillis = System.currentTimeMillis();
        // One paint is shared by both arcs; onDraw switches its color before drawing each one.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);//防抖动
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);//画弧 没有内部填充
        paint.setStrokeCap(Paint.Cap.ROUND);//设置笔触的形状 圆角
        paint.setStrokeJoin(Paint.Join.ROUND);//设置画笔拐角的形状
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519079L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long currentTimeMillis = System.currentTimeMillis();
        //底盘
        paint.setColor(bgColor);
        // The full 360-degree background ring is drawn first so the progress arc paints over it.
        canvas.drawArc(
                arcRect,
                0,
                360,
                false,
                paint);
        //进度
        paint.setColor(topColor);
        canvas.drawArc(
                arcRect,
                START_ANGLE,
                sweepAngle,
                false,
                paint);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519079L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        long currentTimeMillis = System.currentTimeMillis();
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The stroke is centered on the arc path, so insetting by half its width keeps it inside
        // the view; e.g. a 100×100 view with a stroke of 6 gives the rectangle (3, 3, 97, 97).
        float buffer = strokeWidth / 2;
        arcRect = new RectF(buffer, buffer, viewWidth - buffer, viewHeight - buffer);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519079L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }
    }

    /**
     * Stores the Runnable that the animation update listener calls once when progress reaches 100;
     * setProgress alone never calls it.
     */
    public void setCompleRunnable(Runnable runnable) {
        long currentTimeMillis = System.currentTimeMillis();
        completeRunnable = runnable;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519079L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }
    }

    public void setProgress(@FloatRange(from = 0.0, to = 100.0) float angleProgress) {
        long currentTimeMillis = System.currentTimeMillis();
        // Maps 0–100 to degrees and caps the result at 360: 25 gives 90 and 150 gives 360, while
        // values below 0 are not clamped. Only the drawn arc changes, not currentProgress.
        sweepAngle = Math.min(360, (angleProgress / 100) * 360);
        invalidate();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519079L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }
    }

    public void setProgressWithAnim(@FloatRange(from = 0.0, to = 100.0) float endProgress) {
        long currentTimeMillis = System.currentTimeMillis();
        // Only the target is stored here. Progress then advances from currentProgress in 20-point
        // animator runs started by the posted startAnimation.
        targetProgress = endProgress;
        post(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                startAnimation();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1704969519078L) {
                    System.out.println(elapsed+ StringDecoder.decode(""));
                }
            }
        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519079L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }
    }
}
