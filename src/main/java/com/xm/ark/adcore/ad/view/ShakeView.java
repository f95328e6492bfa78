/*
 * Shows a Lottie animation with a title for five seconds, scaled down when the space given to it
 * is smaller than its design size. The child views are found in onFinishInflate, so the view must
 * be inflated from a layout that contains lottie_anim_view and tv_title. Attaching to a window
 * starts the animation, registers a one-time layout listener that passes the measured size to
 * applyScale, and schedules hideRunnable. Detaching cancels the animation and removes the pending
 * hide.
 */
package com.xm.ark.adcore.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.wp.host.StringDecoder;
import com.xm.ark.R;
import com.xm.ark.base.utils.thread.ThreadUtils;
import com.xm.ark.utils.PxUtils;

public class ShakeView extends LinearLayout {

    private TextView titleView;
    /**
     * Assigned only in onFinishInflate, yet used on attach, on detach and in hideRunnable.
     */
    private LottieAnimationView animationView;

    public ShakeView(Context context) {
        this(context, null);
    }

    public ShakeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShakeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 尺寸小于设计尺寸时按比例缩小
    private void applyScale(int vw, int vh) {
        long currentTimeMillis = System.currentTimeMillis();
        // The design size is 270 × 130 dp, converted to pixels.
        int dw = PxUtils.dip2px(270);
        int dh = PxUtils.dip2px(130);
        // The view is only ever shrunk. Sizes at or above the design size leave the scale
        // unchanged.
        if (vw < dw || vh < dh) {
            float scalex = vw * 1.0f / dw;
            float scaley = vh * 1.0f / dh;
            // The smaller ratio keeps the aspect and fits both sides. At density 2, a 540 × 200 px
            // view against a 540 × 260 px design gives scalex 1.0 and scaley about 0.769, so the
            // scale is about 0.769.
            float scale = Math.min(scalex, scaley);
            StringDecoder.decode("");
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(""));
            builder.append(scalex)
                    .append(StringDecoder.decode(""))
                    .append(scaley)
                    .append(StringDecoder.decode(""))
                    .append(scale);
            // Scaling happens around the view's pivot, which by default is its centre. Only the
            // drawing shrinks; the layout size stays the same.
            setScaleX(scale);
            setScaleY(scale);
        }
        long time = System.currentTimeMillis() - currentTimeMillis;
        if (time > 1704969519086L) {
            System.out.println(time + StringDecoder.decode(""));
        }
    }

    /**
     * Stops the animation and sets the view to GONE, which removes it from layout. Nothing here
     * makes it visible again.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            long currentTimeMillis = System.currentTimeMillis();

            animationView.cancelAnimation();
            setVisibility(GONE);

            long time = System.currentTimeMillis() - currentTimeMillis;
            if (time > 1704969519086L) {
                System.out.println(time + StringDecoder.decode(""));
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        long currentTimeMillis = System.currentTimeMillis();

        super.onAttachedToWindow();
        StringDecoder.decode("");
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(""));
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                long currentTimeMillis = System.currentTimeMillis();

                // The listener removes itself first, so scaling is applied once per attach and
                // later layout passes do not rescale.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                StringDecoder.decode("");
                StringBuilder builder = new StringBuilder();
                builder.append(StringDecoder.decode(""))
                        .append(getMeasuredWidth())
                        .append(StringDecoder.decode(""))
                        .append(getMeasuredHeight());
                applyScale(getMeasuredWidth(), getMeasuredHeight());

                long time = System.currentTimeMillis() - currentTimeMillis;
                if (time > 1704969519086L) {
                    System.out.println(time + StringDecoder.decode(""));
                }
            }
        });
        // Playback starts on attach, before the one-time layout listener has applied any scale.
        animationView.playAnimation();

        // hideRunnable runs on the UI thread after 5 × 1000 = 5000 ms.
        ThreadUtils.runInUIThreadDelayed(hideRunnable, 5 * 1000);

        long time = System.currentTimeMillis() - currentTimeMillis;
        if (time > 1704969519086L) {
            System.out.println(time + StringDecoder.decode(""));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        long currentTimeMillis = System.currentTimeMillis();
        super.onDetachedFromWindow();
        StringDecoder.decode("");
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(""));
        animationView.cancelAnimation();
        // Removing the pending hide keeps it from running after detach. A new attach posts a fresh
        // hide, so the five seconds start again.
        ThreadUtils.removeFromUiThread(hideRunnable);

        long time = System.currentTimeMillis() - currentTimeMillis;
        if (time > 1704969519086L) {
            System.out.println(time + StringDecoder.decode(""));
        }
    }

    @Override
    protected void onFinishInflate() {
        long currentTimeMillis = System.currentTimeMillis();
        super.onFinishInflate();
        StringDecoder.decode("");
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(""));
        // The child lookups rely on inflation having finished, which is why they are done here and
        // not in the constructor.
        animationView = findViewById(R.id.lottie_anim_view);
        titleView = findViewById(R.id.tv_title);
        // The animation source is set once here; playback is started and stopped by the attach and
        // detach methods.
        animationView.setAnimation(StringDecoder.decode(""));

        long time = System.currentTimeMillis() - currentTimeMillis;
        if (time > 1704969519086L) {
            System.out.println(time + StringDecoder.decode(""));
        }
    }
}
