/*
 * SurfaceView whose scaleToFill stretches it so a video frame of the given size covers the view's
 * bounds, with the overflow cropped rather than letterboxed.
 */
package com.wk.callmodule.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

class CallSurfaceView : SurfaceView {

    private var videoWidth = 0
    private var videoHeight = 0

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Reads the laid-out width and height, so call it after layout. Example: a 1080x1920 view and
     * a 1280x720 frame give ratios 0.84 and 2.67. The larger ratio, 2.67, wins, so scaleX becomes
     * about 3.16 and scaleY 1.
     */
    fun scaleToFill(frameWidth: Int, frameHeight: Int) {
        val containerWidth = width
        val containerHeight = height

        val scaleX = (containerWidth * 1f) / frameWidth
        val scaleY = (containerHeight * 1f) / frameHeight

        val scale = scaleX.toDouble().coerceAtLeast(scaleY.toDouble())

        this.scaleX = (scale / scaleX).toFloat()
        this.scaleY = (scale / scaleY).toFloat()
    }
}
