/*
 * Draws an ImageView's content cut to a rounded rectangle by compositing two layers. The
 * constructor reads a shared radius and per-corner radii from XML into cornerRadii. onSizeChanged
 * rebuilds clipPath for the new size. draw paints that path as a mask layer, then renders the
 * normal image into a second layer that is blended onto the mask with SRC_IN, so only pixels
 * inside the path remain. setAutoCircle, setCornerRadii and setCusCorner only store values, so the
 * outline changes at the next onSizeChanged.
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
import android.widget.ImageView;

import com.wp.host.StringDecoder;
import com.xm.ark.R;

/**
 * <p>Title: RoundImageView</p>
 */

public class RoundImageView extends ImageView {

    /**
     * With SRC_IN, the layer drawn with this paint keeps its own colours but only where the mask
     * layer under it already has pixels.
     */
    private final Paint xferPaint;  //图形之间为交集
    /**
     * The colour is black, but SRC_IN keeps the image's colour, so only this paint's coverage
     * matters.
     */
    private final Paint maskPaint;
    private Path clipPath;
    private RectF bounds;
    /**
     * The integer corner fields below are used only when customCorners is true, in place of the
     * float radii read from XML.
     */
    private int topLeftCorner;
    private int topRightCorner;
    private int bottomRightCorner;
    private int bottomLeftCorner;
    private float[] cornerRadii;
    /**
     * Set by setCornerRadii. In onSizeChanged, autoCircle is checked first and wins over this
     * flag.
     */
    private boolean customCorners = false;
    private boolean autoCircle = false;  //半径为 img 宽高一半
    float radius;
    float topLeftRadius;
    float topRightRadius;
    float bottomLeftRadius;
    float bottomRightRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // Each corner attribute falls back to imgRadius, which itself defaults to 0 (square
        // corners). For example, imgRadius=8dp with only imgTopLeftRadius=0 set gives three 8dp
        // corners and a square top-left corner.
        radius = typedArray.getDimension(R.styleable.RoundImageView_imgRadius, 0);
        topLeftRadius = typedArray.getDimension(R.styleable.RoundImageView_imgTopLeftRadius, radius);
        topRightRadius = typedArray.getDimension(R.styleable.RoundImageView_imgTopRightRadius, radius);
        bottomLeftRadius = typedArray.getDimension(R.styleable.RoundImageView_imgBottomLeftRadius, radius);
        bottomRightRadius = typedArray.getDimension(R.styleable.RoundImageView_imgBottomRightRadius, radius);
        typedArray.recycle();


        clipPath = new Path();

        // bounds stays empty until onSizeChanged. The array below holds an x and a y radius for
        // each corner, in the order Path.addRoundRect expects.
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
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        maskPaint.setColor(Color.BLACK);


        // Custom corners start at 0 until setCornerRadii supplies values.
        bottomRightCorner = 0;
        topRightCorner = 0;
        bottomLeftCorner = 0;
        topLeftCorner = 0;


    }

    @Override
    public void draw(Canvas canvas) {
        long currentTimeMillis = System.currentTimeMillis();
        //保存上一层
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        // The outline is drawn into a new layer the size of the view, and that layer serves as the
        // mask.
        canvas.drawPath(clipPath, maskPaint);
        //保存上一层 并且相交
        canvas.saveLayer(bounds, xferPaint, Canvas.ALL_SAVE_FLAG);
        // The image is drawn into the second layer. When that layer is restored, xferPaint's
        // SRC_IN blends it onto the mask.
        super.draw(canvas);
        //使用canvas.restore()将其内容绘制到画布上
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

        // The path is reset first; otherwise each resize would add another outline to it.
        clipPath.reset();
        bounds.set(0, 0, w, h);
        if (autoCircle) {
            // Uses integer division on the width only, so w=101 gives a radius of 50. If the
            // height differs from the width, the result is a pill-like rounded rectangle, not a
            // circle.
            float radius = w / 2;
            cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        } else if (customCorners) {
            // The integer corners are widened to float and reordered into the clockwise pairs of
            // cornerRadii.
            cornerRadii = new float[]{topLeftCorner, topLeftCorner, topRightCorner, topRightCorner, bottomRightCorner, bottomRightCorner, bottomLeftCorner, bottomLeftCorner};
        }
        // If neither flag is set, the radii read from XML are used unchanged.
        clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);

        long time = System.currentTimeMillis() - currentTimeMillis;
        if (time > 1704969519085L) {
            System.out.println(time + StringDecoder.decode(""));
        }
    }


    /**
     * 设置图片四个角圆角半径
     *
     * @param topLeftCorner
     * @param bottomLeftCorner
     * @param topRightCorner
     * @param bottomRightCorner
     */
    public void setCornerRadii(int topLeftCorner, int bottomLeftCorner, int topRightCorner, int bottomRightCorner) {
        long currentTimeMillis = System.currentTimeMillis();
        // The arguments arrive as top-left, bottom-left, top-right, bottom-right, which is not the
        // clockwise order of cornerRadii. onSizeChanged reorders them. Nothing is rebuilt or
        // redrawn here.
        customCorners = true;
        this.bottomLeftCorner = bottomLeftCorner;
        this.topLeftCorner = topLeftCorner;
        this.topRightCorner = topRightCorner;
        this.bottomRightCorner = bottomRightCorner;

        long time = System.currentTimeMillis() - currentTimeMillis;
        if (time > 1704969519085L) {
            System.out.println(time + StringDecoder.decode(""));
        }
    }

    /**
     * 设置图片为圆形
     *
     * @param circle
     */
    public void setAutoCircle(boolean circle) {
        long currentTimeMillis = System.currentTimeMillis();
        // Only the flag is stored. A true value overrides custom corners from the next
        // onSizeChanged onward.
        autoCircle = circle;

        long time = System.currentTimeMillis() - currentTimeMillis;
        if (time > 1704969519085L) {
            System.out.println(time + StringDecoder.decode(""));
        }
    }

    //快捷设置，四个角的圆角相同
    public void setCusCorner(int cornerRadiu) {
        long currentTimeMillis = System.currentTimeMillis();
        customCorners = true;
        // The same value is passed for all four corners.
        setCornerRadii(cornerRadiu, cornerRadiu, cornerRadiu, cornerRadiu);
        long time = System.currentTimeMillis() - currentTimeMillis;
        if (time > 1704969519085L) {
            System.out.println(time + StringDecoder.decode(""));
        }
    }


}
