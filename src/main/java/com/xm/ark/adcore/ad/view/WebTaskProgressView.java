/*
 * A horizontal progress bar that draws a rounded gold track line, then a left slice of a
 * background bitmap whose width follows progress, capped by an end bitmap at its right edge.
 * setProgressWithAnim stores a target and posts startAnimation, which runs rounds of a
 * ValueAnimator and chains new rounds until currentProgress reaches the target. Each update passes
 * currentProgress to setProgress, which stores a 0..1 fraction and invalidates so onDraw repaints
 * from that fraction. onMeasure must run before onDraw, because it creates the rectangles that
 * onDraw resizes. A completion runnable fires once when progress gets within 1 of 100.
 */
package com.xm.ark.adcore.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.xm.ark.R;

public class WebTaskProgressView extends View {


    private Paint linePaint;

    private Bitmap bgBitmap;
    private Bitmap endBitmap;

    private Paint bitmapPaint;
    private Paint maskPaint;

    private PorterDuffXfermode xfermode;

    /**
     * Fraction in 0..1 that onDraw multiplies by the view width; only setProgress writes it.
     */
    private float progressFraction;


    private RectF bgRect;
    private Rect bgSrcRect;
    private RectF endRect;
    private Bitmap spareBitmap;


    private Canvas canvas;
    private Runnable completeRunnable;
    /**
     * Goal on the 0..100 scale; animation rounds keep chaining while currentProgress is below it.
     */
    private float targetProgress = 0;
    /**
     * Progress on the 0..100 scale, grown by animator deltas and clamped to targetProgress on each
     * update.
     */
    private float currentProgress = 0;
    /**
     * Latches after the first completion and is never reset, so completeRunnable runs at most once
     * per view.
     */
    private boolean completed;


    public WebTaskProgressView(Context context) {
        super(context);
        initPaints();
    }

    public WebTaskProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public WebTaskProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebTaskProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initPaints();
    }

    private void initPaints() {


        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(0xFFE1C96C);
        linePaint.setFilterBitmap(true);
        // Decoded once per view; bgBitmap's size is also the default size in onMeasure.
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sceneadsdk_web_task_progress_bg);
        endBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sceneadsdk_web_task_progress_end);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        bitmapPaint = new Paint();
        maskPaint = new Paint();
        endRect=new RectF();

    }


    /**
     * Progress of Progress View.
     *
     * @param progress Progress value,min = 0,max = 100.
     */

    private void setProgress(@FloatRange(from = 0, to = 100) float progress) {
        // For example, 45 becomes 0.45, 150 is clamped to 1 and -5 to 0.
        float fraction = progress / 100;
        if (fraction < 0) {
            fraction = 0;
        }
        if (fraction > 1) {
            fraction = 1;
        }
        progressFraction = fraction;
        invalidate();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        int width = getWidth();
        int height = getHeight();


        // With width 400 and fraction 0.5 this is 200; it becomes the right edge of the source
        // slice of bgBitmap.
        int progressWidth = (int) (getWidth() * progressFraction);

        // The target edge reaches half the height further, leaving room for the end cap: width
        // 400, height 40, fraction 0.5 gives (400 + 20) * 0.5 = 210.
        int rectProgresswidth = (int) ((getWidth()+(getMeasuredHeight()/2)) * progressFraction);

        int offset = getHeight() / 2;


        linePaint.setStrokeWidth(height);
        // The line starts half the height in, and the round cap with stroke width equal to the
        // height reaches back to x = 0.
        canvas.drawLine(offset, height / 2, width, height / 2, linePaint);


        // Only the right edges change; left, top and bottom keep the values set in onMeasure.
        bgSrcRect.set(bgSrcRect.left,bgSrcRect.top,progressWidth,bgSrcRect.bottom);
        bgRect.set(bgRect.left,bgRect.top,rectProgresswidth,bgRect.bottom);

        canvas.drawBitmap(bgBitmap,bgSrcRect,bgRect,bitmapPaint);


        // The cap is half the height wide and ends at the slice's right edge, e.g. 190 to 210 in
        // the example above.
        endRect.set(bgRect.right-offset,bgRect.top,bgRect.right,bgRect.bottom);
        canvas.drawBitmap(endBitmap,null,endRect,bitmapPaint);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // These bitmap sizes stand unchanged when a spec mode is UNSPECIFIED.
        int d_w = bgBitmap.getWidth();
        int d_h =bgBitmap.getHeight();

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);


        if (widthSpecMode == MeasureSpec.EXACTLY) {
            d_w = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            d_w = Math.min(d_w, widthSpecSize);
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            d_h = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            d_h = Math.min(d_h, heightSpecSize);
        }

        setMeasuredDimension(d_w, d_h);
        // The rectangles are made only on the first measure, so their bottom keeps the first
        // measured height.
        if(bgRect==null){
            bgRect=new RectF(0,0,0,getMeasuredHeight());
            bgSrcRect=new Rect(0,0,0,getMeasuredHeight());

        }
    }

    /**
     * If a round is already running, the new target is picked up by its clamp and by the end
     * listener's check.
     */
    public void setProgressWithAnim(@FloatRange(from = 0, to = 100) float percent) {
        this.targetProgress=percent;
        post(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        });
    }


    private float lastAnimatedValue = 0f;
    private ValueAnimator progressAnimator;


    private void startAnimation() {
        if (progressAnimator!=null&&progressAnimator.isRunning()){
            //动画进行中
            return;
        }
        // Reset because every new round's animated values start again from 0.
        lastAnimatedValue=0f;

        // Each round adds up to 20 progress units over 3000 ms; reaching target 50 from 0 takes
        // three rounds, ending at 20, 40 and 50.
        progressAnimator = ValueAnimator.ofFloat(0f, 20f);
        progressAnimator.setDuration(3000);

        progressAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //未取消且未达到目标进度时继续下一轮动画
                if(!cancelled&&currentProgress<targetProgress){
                    // Posting lets this end callback return before the next round's animator is
                    // created and started.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            startAnimation();
                        }
                    });
                }
            }
        });

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // Only the change since the previous frame is added, so progress carries across
                // rounds instead of restarting at 0.
                float updateValue = animatedValue - lastAnimatedValue;
                if (currentProgress + updateValue > targetProgress) {
                    currentProgress = targetProgress;
                    setProgress(currentProgress);
                } else {
                    currentProgress += updateValue;
                    setProgress(currentProgress);
                }
                lastAnimatedValue = animatedValue;
                //接近100 认为完成
                if (Math.abs(currentProgress - 100) <= 1 && !completed) {
                    completed = true;
                    if (completeRunnable != null) {
                        completeRunnable.run();
                    }

                }
            }
        });
        progressAnimator.start();
    }

    public void cancelAnimation() {
        // Cancelling sets the listener's cancelled flag, so onAnimationEnd chains no further
        // round.
        if (progressAnimator!=null&&progressAnimator.isRunning()){
            progressAnimator.cancel();
        }
    }

    /**
     * The runnable is called from inside an animator update, the first time currentProgress comes
     * within 1 of 100.
     */
    public void setCompleRunnable(Runnable completeRunnable) {
        this.completeRunnable = completeRunnable;
    }
}
