/*
 * Clips its drawing to a rounded rectangle whose radii come from the RoundImageView attributes,
 * from setCorners, or from half the width when autoCircle is on. onSizeChanged rebuilds the shared
 * path from the current bounds and radii, and draw uses that path as an alpha mask through two
 * stacked layers. The setters store their values and call onSizeChanged with the current size so
 * the path follows at once.
 */
package com.wk.wallpaper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.wk.wallpaper.R;

import org.jetbrains.annotations.NotNull;

/**
 * 圆角约束布局
 */
public class RoundConstraintLayout extends ConstraintLayout {
    private final Paint maskPaint = new Paint();
    private final Paint fillPaint = new Paint();
    /**
     * Radii in pixels; each corner falls back to radius when its own attribute is absent.
     */
    float radius, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    private Path clipPath;
    private RectF bounds;
    private float[] radii;

    /**
     * Corner radii from setCorners, used in place of the attribute radii once customCorners is
     * set.
     */
    private int topLeftCorner, bottomLeftCorner, topRightCorner, bottomRightCorner;
    private boolean customCorners = false;
    /**
     * When set, onSizeChanged uses half the width for every corner, ahead of any custom corners.
     */
    private boolean autoCircle = false;


    public RoundConstraintLayout(@NonNull @NotNull Context context) {
        this(context, null);
    }

    public RoundConstraintLayout(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundConstraintLayout(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        radius = array.getDimension(R.styleable.RoundImageView_imgRadius, 0);
        topLeftRadius = array.getDimension(R.styleable.RoundImageView_imgTopLeftRadius, radius);
        topRightRadius = array.getDimension(R.styleable.RoundImageView_imgTopRightRadius, radius);
        bottomLeftRadius = array.getDimension(R.styleable.RoundImageView_imgBottomLeftRadius, radius);
        bottomRightRadius = array.getDimension(R.styleable.RoundImageView_imgBottomRightRadius, radius);
        array.recycle();
        clipPath = new Path();
        bounds = new RectF();
        // Path corner order: top-left, top-right, bottom-right, bottom-left
        radii = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        // SRC_IN keeps the drawn pixels only where the layer beneath already holds the filled
        // path.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        // Only the path's coverage matters here; under SRC_IN the colour comes from the content
        // drawn on top.
        fillPaint.setColor(Color.BLACK);
        topLeftCorner = 0;
        topRightCorner = 0;
        bottomLeftCorner = 0;
        bottomRightCorner = 0;
    }

    @Override
    public void draw(Canvas canvas) {
        // The outer layer gets the filled path and the inner layer the normal drawing; the first
        // restore blends the inner layer down with maskPaint and the second puts the result on the
        // real canvas, so both are needed.
        canvas.saveLayer(bounds, fillPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawPath(clipPath, fillPaint);
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        bounds.set(0, 0, w, h);
        if (autoCircle) {
            // Integer division: a width of 101 gives radii of 50.
            radii = new float[]{w / 2, w / 2, w / 2, w / 2, w / 2, w / 2, w / 2, w / 2};
        } else {
            if (customCorners) {
                // Rearranged from the stored fields into Path's order of top-left, top-right,
                // bottom-right, bottom-left.
                radii = new float[]{topLeftCorner, topLeftCorner,
                        topRightCorner, topRightCorner,
                        bottomRightCorner, bottomRightCorner,
                        bottomLeftCorner, bottomLeftCorner};
            }
        }
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
    }

    /**
     * Arguments come as top-left, bottom-left, top-right, bottom-right. Before layout the size is
     * 0 and the rebuilt path is empty, but customCorners stays set, so the real size change
     * applies these radii.
     */
    public void setCorners(int topLeft, int bottomLeft, int topRight, int bottomRight) {
        this.customCorners = true;
        this.bottomLeftCorner = bottomLeft;
        this.topLeftCorner = topLeft;
        this.topRightCorner = topRight;
        this.bottomRightCorner = bottomRight;
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }


    public void setAutoCircle(boolean autoCircle) {
        this.autoCircle = autoCircle;
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    /**
     * Gives all four corners the same radius.
     */
    public void setCusCorner(int radius) {
        customCorners = true;
        setCorners(radius, radius, radius, radius);
    }


}
