/*
 * Clips the children to a rounded rectangle whose radii come from the RoundLayout attributes at
 * construction. onSizeChanged rebuilds the path for the new bounds, and dispatchDraw fills that
 * path into one layer before drawing the children into a second layer opened with an SRC_IN paint.
 * Since dispatchDraw is overridden rather than draw, the view's background is drawn before these
 * layers and is not clipped.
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
import android.widget.RelativeLayout;

import com.wk.wallpaper.R;

/**
 * 圆角关系型布局
 */
public class RoundRelativeLayout extends RelativeLayout {
    private final Paint maskPaint = new Paint();
    private final Paint fillPaint = new Paint();
    /**
     * Radii in pixels; each corner defaults to radius when its own attribute is missing.
     */
    float radius, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    /**
     * Colour of the path drawn into the outer layer; white when the attribute is absent.
     */
    private int backColor;
    private Path clipPath;
    private RectF bounds;
    private float[] radii;


    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundLayout);
        radius = array.getDimension(R.styleable.RoundLayout_radius, 0);
        topLeftRadius = array.getDimension(R.styleable.RoundLayout_topLeftRadius, radius);
        topRightRadius = array.getDimension(R.styleable.RoundLayout_topRightRadius, radius);
        bottomLeftRadius = array.getDimension(R.styleable.RoundLayout_bottomLeftRadius, radius);
        bottomRightRadius = array.getDimension(R.styleable.RoundLayout_bottomRightRadius, radius);
        backColor = array.getColor(R.styleable.RoundLayout_backColor, Color.WHITE);
        array.recycle();
        clipPath = new Path();
        bounds = new RectF();
        // Path corner order: top-left, top-right, bottom-right, bottom-left
        radii = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(backColor);
    }



    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path must be in place before the SRC_IN layer opens, because that blend keeps the
        // children only where the path lies beneath.
        canvas.saveLayer(bounds, fillPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawPath(clipPath, fillPaint);
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawARGB(0, 0, 0, 0);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        bounds.set(0, 0, w, h);
        // radii never change after construction, so only the bounds differ between rebuilds.
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
    }
}
