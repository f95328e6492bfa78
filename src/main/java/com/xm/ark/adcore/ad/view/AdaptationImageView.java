/*
 * Keeps the measured height in the aspect ratio of a known image while taking the width from the
 * parent's measure spec. The ratio comes from the sample_src attribute, read in the constructor by
 * decoding bounds only, or from setAspectSize. It is also captured whenever a bitmap, a bitmap
 * resource or an animation background with a bitmap first frame is set. onMeasure falls back to
 * the current BitmapDrawable while either dimension is still -1. For example, a 300-wide spec with
 * a 600x400 image measures 300x200.
 */
package com.xm.ark.adcore.ad.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.wp.host.StringDecoder;
import com.xm.ark.R;

public class AdaptationImageView extends AppCompatImageView {
    private Context context;
    /**
     * Becomes 0 in the constructor when sample_src is absent, which makes loadImageSize skip
     * decoding.
     */
    private int sampleSrcResId = -1;
    private int imageHeight;
    /**
     * -1 marks the width as unknown so onMeasure tries the drawable; imageHeight starts at 0, so
     * only the width triggers that fallback until a decode sets either one.
     */
    private int imageWidth = -1;

    public AdaptationImageView(Context context) {
        this(context, null);
    }

    public AdaptationImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptationImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdaptationImageView);
        sampleSrcResId = typedArray.getResourceId(R.styleable.AdaptationImageView_sample_src, 0);
        typedArray.recycle();
        loadImageSize();
    }

    /**
     * With inJustDecodeBounds set, decodeResource only fills outWidth and outHeight without
     * allocating pixels; if there is no sample_src, both fields keep their defaults.
     */
    private void loadImageSize() {
        long startTime = System.currentTimeMillis();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (sampleSrcResId != 0) {
            BitmapFactory.decodeResource(context.getResources(), sampleSrcResId, options);
            imageHeight = options.outHeight;
            imageWidth = options.outWidth;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519078L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long startTime = System.currentTimeMillis();
        // Width is taken from the spec's size whatever its mode; the dimensions that
        // super.onMeasure sets are replaced by setMeasuredDimension below.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (imageWidth == -1 || imageHeight == -1) {
            Drawable drawable = getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && bitmap.isRecycled() == false) {
                    imageWidth = bitmap.getWidth();
                    imageHeight = bitmap.getHeight();
                }
            }
        }
        // Height is width / imageWidth * imageHeight in double math, truncated to int; for
        // example, 1080 wide over a 720x1280 image gives 1.5 * 1280 = 1920.
        setMeasuredDimension(width, (int) (width * 1.0 / imageWidth * imageHeight));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519078L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    /**
     * Only the ratio fields change; invalidate requests a redraw, not a layout pass, so the new
     * height applies on the next measure.
     */
    public void setAspectSize(int width, int height) {
        long startTime = System.currentTimeMillis();
        this.imageWidth = width;
        this.imageHeight = height;
        invalidate();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519078L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        long startTime = System.currentTimeMillis();
        // Only an AnimationDrawable whose first frame is a live BitmapDrawable updates the ratio;
        // any other background leaves the previous size in place.
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.getNumberOfFrames() > 0) {
                Drawable frame = animationDrawable.getFrame(0);
                if (frame != null && frame instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) frame).getBitmap();
                    if (bitmap != null && bitmap.isRecycled() == false) {
                        imageWidth = bitmap.getWidth();
                        imageHeight = bitmap.getHeight();
                    }
                }
            }
        }
        super.setBackgroundDrawable(drawable);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519078L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        long startTime = System.currentTimeMillis();
        // A null or recycled bitmap leaves the previous size, so measuring keeps the old ratio.
        if (bitmap != null && bitmap.isRecycled() == false) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        }
        super.setImageBitmap(bitmap);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519078L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    @Override
    public void setImageResource(int resId) {
        long startTime = System.currentTimeMillis();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Unlike loadImageSize there is no 0 check; if decoding fails, BitmapFactory reports -1
        // for both outputs, so onMeasure falls back to the drawable set by super.setImageResource.
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        imageHeight = options.outHeight;
        imageWidth = options.outWidth;
        super.setImageResource(resId);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519078L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }
}
