/*
 * Rounds its corners by drawing itself into an offscreen bitmap, compositing a cached corner mask
 * onto that bitmap with a CLEAR paint, then drawing the bitmap to the real canvas. The radius is
 * fixed at 15 dp and converted to pixels once in init. The mask is an alpha-only bitmap, opaque
 * outside a rounded rectangle and transparent inside it, built on the first draw at that draw's
 * canvas size.
 */
package com.wk.wallpaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * 圆角布局
 */
public class RoundedCornerLayout extends FrameLayout {

    private static final float CORNER_RADIUS_DP = 15;
    /**
     * Pixels after conversion: at density 2, 15 dp becomes 30 px.
     */
    private float cornerRadius;
    private Paint clearPaint;
    private Paint layerPaint;
    private Bitmap cornerMask;


    public RoundedCornerLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP, context.getResources().getDisplayMetrics());
        layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Clears the flag ViewGroups set by default so this view's own onDraw is not skipped.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // A new canvas-sized bitmap is made on every draw; super.draw renders into it instead of
        // the real canvas.
        Bitmap offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        super.draw(offscreenCanvas);
        // Built only once, so it keeps the size of the first canvas seen.
        if (cornerMask == null) {
            cornerMask = createCornerMask(canvas.getWidth(), canvas.getHeight());
        }
        offscreenCanvas.drawBitmap(cornerMask, 0, 0, clearPaint);
        canvas.drawBitmap(offscreenBitmap, 0, 0, layerPaint);
    }

    private Bitmap createCornerMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Fills the whole mask, then clears a rounded rectangle from it, leaving opaque pixels
        // only in the four corners.
        canvas.drawRect(0, 0, width, height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        return mask;
    }

}
