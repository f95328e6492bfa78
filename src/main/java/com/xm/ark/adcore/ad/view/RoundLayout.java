/*
 * Clips a RelativeLayout and its children to a rounded rectangle filled with a background colour.
 * The radii and colour are read only from XML in the constructor, and no setter changes them
 * afterwards. onSizeChanged rebuilds the outline at the new size. dispatchDraw paints the outline
 * as a mask layer, then fills a second SRC_IN layer with backColor and draws the children over it,
 * so both are cut to the rounded shape.
 */
package com.xm.ark.adcore.ad.view;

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

import com.wp.host.StringDecoder;
import com.xm.ark.R;

/**
 * <p>Title: RoundLayout</p>
 */
public class RoundLayout extends RelativeLayout {
    //图形之间为交集
    private final Paint xferPaint;
    /**
     * Painted with backColor to draw the mask. It also serves as the paint of the first layer.
     */
    private final Paint maskPaint;
    float radius;
    float topLeftRadius;
    float topRightRadius;
    float bottomLeftRadius;
    float bottomRightRadius;
    private Path clipPath;
    private RectF bounds;
    private float[] cornerRadii;
    /**
     * Defaults to white when backColor is absent from XML.
     */
    private int backColor;

    public RoundLayout(Context context) {
        this(context, null);
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundLayout);
        // Each corner attribute falls back to radius, which defaults to 0, so the layout is a
        // plain rectangle unless XML sets a radius.
        radius = typedArray.getDimension(R.styleable.RoundLayout_radius, 0);
        topLeftRadius = typedArray.getDimension(R.styleable.RoundLayout_topLeftRadius, radius);
        topRightRadius = typedArray.getDimension(R.styleable.RoundLayout_topRightRadius, radius);
        bottomLeftRadius = typedArray.getDimension(R.styleable.RoundLayout_bottomLeftRadius, radius);
        bottomRightRadius = typedArray.getDimension(R.styleable.RoundLayout_bottomRightRadius, radius);
        backColor = typedArray.getColor(R.styleable.RoundLayout_backColor, Color.WHITE);

        typedArray.recycle();


        clipPath = new Path();

        // bounds stays empty until onSizeChanged gives it the view size.
        bounds = new RectF();
        // 顺序：左上、右上、右下、左下
        cornerRadii = new float[]{
                topLeftRadius,
                topLeftRadius,
                topRightRadius,
                topRightRadius,
                bottomRightRadius,
                bottomRightRadius,
                bottomLeftRadius,
                bottomLeftRadius
        };

        xferPaint = new Paint();
        xferPaint.setAntiAlias(true);
        xferPaint.setDither(true);
        // SRC_IN keeps the second layer's pixels only where the mask path was drawn.
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        maskPaint.setColor(backColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        long currentTimeMillis = System.currentTimeMillis();
        // The mask layer is saved before the path is painted into it.
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawPath(clipPath, maskPaint);
        canvas.saveLayer(bounds, xferPaint, Canvas.ALL_SAVE_FLAG);
        // The whole second layer is filled with the background before the children are drawn.
        // After SRC_IN blending, the fill shows only inside the outline, and the cut-off corners
        // show what lies behind the layout.
        canvas.drawColor(backColor);
        super.dispatchDraw(canvas);
        canvas.restore();

        long time = System.currentTimeMillis() - currentTimeMillis;
        if (time > 1704969519085L) {
            System.out.println(time + StringDecoder.decode(""));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        long currentTimeMillis = System.currentTimeMillis();
        super.onSizeChanged(w, h, oldw, oldh);
        // The previous outline is cleared so a resize replaces it rather than adding to it.
        clipPath.reset();
        bounds.set(0, 0, w, h);
        clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);

        long time = System.currentTimeMillis() - currentTimeMillis;
        if (time > 1704969519085L) {
            System.out.println(time + StringDecoder.decode(""));
        }
    }


}
