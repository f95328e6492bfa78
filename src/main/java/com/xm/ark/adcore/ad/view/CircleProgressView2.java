/*
 * Draws a single progress arc for a 0–1 value, starting at twelve o'clock and sweeping clockwise,
 * with no background ring. The caller sets color and stroke width through setProcessColor and
 * setProcessWidth and pushes values through setProgress. The caller may also hand over a
 * ValueAnimator, which the view pauses and resumes with its window's visibility but never starts
 * or reads. Once progress equals exactly 1, no arc is drawn.
 */
package com.xm.ark.adcore.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.wp.host.StringDecoder;

/**
 * 自定义的圆圈进度条
 */
public class CircleProgressView2 extends View {
    /**
     * Only setProcessWidth updates this, so it stays 0 unless that method is called.
     */
    private float strokeInset; // paint中设置了描边宽度，为完整绘制需要向内收缩半个描边宽度
    /**
     * onDraw multiplies this by 360, so 0.25 gives a 90-degree arc; setProgress stores it without
     * clamping.
     */
    private float progress = 0; // 当前进度，取值0-1
    // 进度画笔
    private final Paint paint = new Paint();
    // 外部设置的动画，随窗口可见性暂停和继续
    private ValueAnimator animator;

    public CircleProgressView2(Context context) {
        this(context, null);
    }

    public CircleProgressView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CircleProgressView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The paint's color and stroke width keep Paint's defaults until setProcessColor and
        // setProcessWidth are called.
        super(context, attrs, defStyleAttr, defStyleRes);
        // 在构造器中完成对 paint 的初始化
        paint.setFlags(Paint.ANTI_ALIAS_FLAG); // Paint.ANTI_ALIAS_FLAG 抗锯齿
        paint.setStyle(Paint.Style.STROKE); // 只描边，不填充
        paint.setStrokeCap(Paint.Cap.ROUND); // 设置圆角
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long currentTimeMillis = System.currentTimeMillis();
        if (canvas == null) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1704969519079L) {
                System.out.println(elapsed+ StringDecoder.decode(""));
            }
            return;
        }
        // 进度完成，不再绘制圆弧
        if (progress == 1) {
            // Completion is tested by exact equality, so the arc disappears only at 1 itself.
            // Drawing transparent with the default blend mode leaves the canvas unchanged, so in
            // effect nothing is drawn.
            canvas.drawColor(Color.TRANSPARENT);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1704969519079L) {
                System.out.println(elapsed+ StringDecoder.decode(""));
            }
            return;
        }
        // 从12点钟方向开始画
        canvas.drawArc(
                strokeInset, strokeInset,
                getMeasuredWidth() - strokeInset, getMeasuredHeight() - strokeInset,
                -90, progress * 360, false,
                paint);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519079L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        long currentTimeMillis = System.currentTimeMillis();
        super.onWindowVisibilityChanged(visibility);
        // A paused animator resumes when the window becomes visible. A started one is paused when
        // the window is hidden or gone, so it does not advance while off screen.
        if (visibility == VISIBLE) {
            if (animator != null && animator.isPaused()) {
                animator.resume(); // 继续动画
            }
            StringDecoder.decode("");
            StringDecoder.decode("");
        } else {
            if (animator != null && animator.isStarted()) {
                animator.pause(); // 暂停动画
            }
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519079L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }
    }

    public void setProgress(final @FloatRange(from = 0, to = 1) float progress) {
        long currentTimeMillis = System.currentTimeMillis();
        this.progress = progress;
        // Stores the value and requests a redraw; progress changes only through this method, never
        // from the stored animator.
        invalidate();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519079L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }
    }

    public void setAnimator(ValueAnimator animator) {
        long currentTimeMillis = System.currentTimeMillis();
        // Only keeps the reference for pause and resume in onWindowVisibilityChanged. It does not
        // start the animator or attach listeners, and replacing it leaves the previous one as it
        // was.
        this.animator = animator;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519079L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }
    }

    public void setProcessColor(@ColorInt int color){
        long currentTimeMillis = System.currentTimeMillis();
        if (paint == null){
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1704969519079L) {
                System.out.println(elapsed+ StringDecoder.decode(""));
            }
            return;
        }
        // No invalidate is requested here, so the new color shows on the next redraw, such as the
        // one triggered by setProgress.
        paint.setColor(color);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519079L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }
    }
    public void setProcessWidth(float width){
        long currentTimeMillis = System.currentTimeMillis();
        if (paint == null){
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1704969519079L) {
                System.out.println(elapsed+ StringDecoder.decode(""));
            }
            return;
        }
        // The inset is derived from the paint's resulting width: a width of 8 gives an inset of 4.
        // onDraw shrinks the arc's oval by that amount on each side of the measured size so the
        // stroke stays within the view. No redraw is requested.
        paint.setStrokeWidth(width);
        strokeInset = paint.getStrokeWidth() / 2;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519079L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }
    }
}
