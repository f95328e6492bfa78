/*
 * A custom View that draws an analog clock from bitmaps. Layers are painted in order: background
 * bitmap and colour, dial face, then the hour, minute and second hands rotated about the centre of
 * one shared rect, then a foreground overlay. updateClock refreshes a Time object and the
 * fractional hour, minute and second values that onDraw turns into angles. On attach a broadcast
 * receiver is registered for tick, time and time-zone changes. While a second hand is set, each
 * onDraw also posts tickRunnable one second ahead, and that redraw posts it again. setDialSize
 * must be given the face and hands sizes, because onDraw centres both from them.
 */
package com.calderio.zenlerex.widget.widgets.clock.dialclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.wk.theme.R;

import java.util.TimeZone;

public final class AnalogClock extends View {
    private final Rect faceRect = new Rect();
    /**
     * Inset in pixels applied on all four sides of the background rect only. The foreground
     * ignores it.
     */
    private final int borderOffset;
    private final Rect handsRect = new Rect();
    private final Rect outerRect = new Rect();
    private final Paint backgroundPaint;
    private final Paint facePaint;
    private final Paint hourPaint;
    private final Paint minutePaint;
    private final Paint secondPaint;
    private final BroadcastReceiver timeReceiver;
    private final Runnable tickRunnable;
    private boolean dirty;
    private boolean receiverRegistered;
    private Time time;
    private float hours;
    private float minutes;
    private float seconds;
    private Bitmap faceBitmap;
    private Bitmap hourHand;
    private Bitmap minuteHand;
    private Bitmap secondHand;
    private Bitmap foregroundBitmap;
    private Bitmap backgroundBitmap;
    private Integer backgroundColor;
    private int clipHeight;
    private int cornerRadius;
    private int dialWidth;
    private int dialHeight;
    private int handsWidth;
    private boolean useCustomSize;
    private int customWidth;

    public AnalogClock(Context context) {
        this(context, null);
    }

    public AnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        Paint facePaint = new Paint();
        facePaint.setFilterBitmap(true);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setFilterBitmap(true);
        this.backgroundPaint.setDither(true);
        this.facePaint = facePaint;
        this.hourPaint = new Paint();
        this.hourPaint.setFilterBitmap(true);
        this.minutePaint = new Paint();
        this.minutePaint.setFilterBitmap(true);
        this.secondPaint = new Paint();
        this.secondPaint.setFilterBitmap(true);
        this.timeReceiver = new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                PushAutoTrackHelper.onBroadcastReceiver(this, c, i);
                if (Intent.ACTION_TIMEZONE_CHANGED.equals(i.getAction())) {
                    AnalogClock.this.time = new Time(TimeZone.getTimeZone(i.getStringExtra("time-zone")).getID());
                }
                // The time is refreshed before invalidate so the next onDraw uses it.
                AnalogClock.this.updateClock();
                AnalogClock.this.invalidate();
            }
        };
        // Posted from onDraw. It refreshes the time and invalidates, which leads to another onDraw
        // and so another post. The loop stops once the second hand is null, the receiver is
        // unregistered, or removeCallbacks runs on detach.
        this.tickRunnable = new Runnable() {
            @Override
            public final void run() {
                syncAndInvalidate(AnalogClock.this);
            }
        };
        this.time = new Time();
        this.cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.cf_wallpaper_widget_radius);
        this.borderOffset = context.getResources().getDimensionPixelOffset(R.dimen.cf_wallpaper_widget_border_offset);
        // Yellow background with no bitmap to start with. No invalidate is requested yet.
        setBackground(Color.YELLOW, null, false);
    }

    /**
     * Registration failures are swallowed. receiverRegistered has already been set by
     * onAttachedToWindow, so on detach the unregister is still tried, and its own exception is
     * swallowed too.
     */
    private final void registerTimeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        try {
            getContext().registerReceiver(this.timeReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    // Minute and hour values carry their fractional parts so the hands move smoothly.
    public final void updateTime() {
        this.time.setToNow();
        this.seconds = this.time.second;
        this.minutes = this.time.minute + (this.seconds / 60.0f);
        this.hours = this.time.hour + (this.minutes / 60.0f);
        this.dirty = true;
    }

    private final void updateContentDescription(Time t) {
        // Time only, 24-hour format, taken from the same Time the hands use.
        setContentDescription(DateUtils.formatDateTime(getContext(), t.toMillis(false), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR));
    }

    /**
     * Sizes are stored without invalidating, so they take effect on the next draw. With zeros the
     * face and hands rects collapse to zero width at the centre.
     */
    public final void setDialSize(int width, int height, int handsWidth) {
        this.dialWidth = width;
        this.dialHeight = height;
        this.handsWidth = handsWidth;
    }

    public final void updateClock() {
        updateTime();
        updateContentDescription(this.time);
    }

    /**
     * SRC_IN keeps the bitmap's alpha but replaces its colours with the tint, so each hand or face
     * is drawn as one solid colour in its own shape.
     */
    private final void applyTint(Paint paint, int color) {
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    /**
     * Each setter takes an invalidate flag so several changes can be made with one redraw at the
     * end.
     */
    public final void setHourColor(int color, boolean invalidate) {
        applyTint(this.hourPaint, color);
        if (invalidate) {
            invalidate();
        }
    }

    public final void setMinuteColor(int color, boolean invalidate) {
        applyTint(this.minutePaint, color);
        if (invalidate) {
            invalidate();
        }
    }

    public final void setSecondColor(int color, boolean invalidate) {
        applyTint(this.secondPaint, color);
        if (invalidate) {
            invalidate();
        }
    }

    public final void setFaceColor(int color, boolean invalidate) {
        applyTint(this.facePaint, color);
        if (invalidate) {
            invalidate();
        }
    }

    public final void setFaceBitmap(Bitmap bmp, boolean invalidate) {
        this.faceBitmap = bmp;
        if (invalidate) {
            invalidate();
        }
    }

    public final void setHourHand(Bitmap bmp, boolean invalidate) {
        this.hourHand = bmp;
        if (invalidate) {
            invalidate();
        }
    }

    public final void setMinuteHand(Bitmap bmp, boolean invalidate) {
        this.minuteHand = bmp;
        if (invalidate) {
            invalidate();
        }
    }

    public final void setSecondHand(Bitmap bmp, boolean invalidate) {
        this.secondHand = bmp;
        if (invalidate) {
            invalidate();
        }
    }

    public final void setForeground(Bitmap bmp, boolean invalidate) {
        this.foregroundBitmap = bmp;
        if (invalidate) {
            invalidate();
        }
    }

    /**
     * A null colour skips the rounded rect, and a null bitmap skips the image. Both may be null,
     * leaving no background.
     */
    public final void setBackground(Integer color, Bitmap bmp, boolean invalidate) {
        this.backgroundBitmap = bmp;
        this.backgroundColor = color;
        if (invalidate) {
            invalidate();
        }
    }

    private final void drawBackground(Canvas canvas, Rect dst) {
        Bitmap bg = this.backgroundBitmap;
        // Recycled bitmaps are skipped because Canvas throws when asked to draw one.
        if (bg != null && !bg.isRecycled()) {
            canvas.drawBitmap(bg, null, dst, null);
        }
        Integer bgColor = this.backgroundColor;
        // The colour is drawn after the bitmap, so an opaque colour hides the background image.
        // Both corners use the radius read from resources.
        if (bgColor != null) {
            this.backgroundPaint.setColor(bgColor);
            canvas.drawRoundRect(dst.left, dst.top, dst.right, dst.bottom, this.cornerRadius, this.cornerRadius, this.backgroundPaint);
        }
    }

    private final void drawFace(Canvas canvas, Rect dst) {
        Bitmap bmp = this.faceBitmap;
        if (bmp != null && !bmp.isRecycled()) {
            canvas.drawBitmap(bmp, null, dst, this.facePaint);
        }
    }

    private final void drawRotated(Canvas canvas, Rect rect, Bitmap bmp, float angle, Paint paint) {
        if (bmp != null && !bmp.isRecycled()) {
            // Save and restore keep the rotation from carrying over to the next hand or to the
            // foreground.
            canvas.save();
            canvas.rotate(angle, rect.centerX(), rect.centerY());
            canvas.drawBitmap(bmp, null, rect, paint);
            canvas.restore();
        }
    }

    private final void drawForeground(Canvas canvas, Rect dst) {
        Bitmap fg = this.foregroundBitmap;
        if (fg != null && !fg.isRecycled()) {
            canvas.drawBitmap(fg, null, dst, null);
        }
    }

    public static final void syncAndInvalidate(AnalogClock clock) {
        clock.updateClock();
        clock.invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.receiverRegistered) {
            this.receiverRegistered = true;
            registerTimeReceiver();
        }
        // A fresh Time in the default zone is created on every attach, replacing any zone set
        // earlier by a time-zone broadcast.
        this.time = new Time();
        updateClock();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.receiverRegistered) {
            try {
                getContext().unregisterReceiver(this.timeReceiver);
            } catch (Exception e) {
            }
            this.receiverRegistered = false;
        }
        // Removes the pending one-second redraw so the loop does not keep running for a detached
        // view.
        removeCallbacks(this.tickRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.dirty) {
            this.dirty = false;
        }
        int w = getWidth();
        int h = getHeight();

        if (this.useCustomSize) {
            w = this.customWidth;
            h = this.clipHeight;
        }

        this.outerRect.set(this.borderOffset, this.borderOffset, w - this.borderOffset, h - this.borderOffset);
        drawBackground(canvas, this.outerRect);
        // Centres the face. For example, w=400 and dialWidth=300 give fx=50, so the face spans
        // 50..350; the same margin is used on both sides.
        int fx = (w - this.dialWidth) / 2;
        int fy = (h - this.dialHeight) / 2;
        this.faceRect.set(fx, fy, w - fx, h - fy);
        drawFace(canvas, this.faceRect);
        int hx = (w - this.handsWidth) / 2;
        // The hands share the face's vertical span but use handsWidth. For example, w=400 and
        // handsWidth=40 give hx=180, so they span 180..220.
        this.handsRect.set(hx, fy, w - hx, h - fy);
        // At 10:30:45, hours=10.5125 and minutes=30.75, giving angles of 315.375°, 184.5° and 270°
        // for the hour, minute and second hands.
        drawRotated(canvas, this.handsRect, this.hourHand, (this.hours / 12.0f) * 360.0f, this.hourPaint);
        drawRotated(canvas, this.handsRect, this.minuteHand, (this.minutes / 60.0f) * 360.0f, this.minutePaint);
        drawRotated(canvas, this.handsRect, this.secondHand, (this.seconds / 60.0f) * 360.0f, this.secondPaint);
        // The foreground is reset to cover the whole view, without the border inset used for the
        // background.
        this.outerRect.set(0, 0, w, h);
        drawForeground(canvas, this.outerRect);
        // Only a clock with a second hand needs per-second redraws; otherwise the minute tick
        // broadcast drives updates.
        if (this.secondHand != null && this.receiverRegistered) {
            postDelayed(this.tickRunnable, 1000L);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.dirty = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
