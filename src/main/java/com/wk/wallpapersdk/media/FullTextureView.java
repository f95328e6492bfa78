/*
 * setVideoSize stores the video's dimensions and forces a new layout; onMeasure then grows the
 * view to cover its given size at the video's aspect ratio. Until a positive size is known it
 * takes the size it is given.
 */
package com.wk.wallpapersdk.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** A TextureView that scales the video to fill the view, cropping the overflow, once its size is known. */
public class FullTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;

    public FullTextureView(Context context) {
        super(context);
    }

    public FullTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // The larger ratio makes the video cover both sides: a 1080x1920 space with 1920x1080
            // video gives ratios 0.5625 and about 1.778, so the view measures 3413x1920 and
            // overflows sideways.
            float scale = Math.max(width / (float) videoWidth, height / (float) videoHeight);
            width = Math.round(videoWidth * scale);
            height = Math.round(videoHeight * scale);
        }
        setMeasuredDimension(width, height);
    }
}
