/*
 * Draws a circular progress indicator: a thin full ring, a thicker arc for the current percent
 * starting at the top, and the percent as centered text. onSizeChanged stores the size used for
 * the arc bounds. setPercent stores the value and invalidates so onDraw repaints, and one Paint is
 * reconfigured before each of the three drawing steps.
 */
package com.wk.wallpaper.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.wk.wallpaper.utils.DensityUtils
import com.wp.host.StringDecoder

/**
 * The only constructor requires an AttributeSet, so this view is built through layout inflation.
 */
class PercentView(context: Context, attributeSet: AttributeSet): View(context, attributeSet) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textBounds = Rect()
    private var width = 0f
    private var height = 0f
    /**
     * A 3dp inset keeps the strokes, up to 4dp wide and centered on the oval edge, inside the
     * view.
     */
    private val inset = DensityUtils.dpToPx(3f)
    private var percent = 0
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        
        paint.color = Color.parseColor(StringDecoder.decode(""))
        paint.strokeWidth = DensityUtils.dpToPx(2f)
        paint.style = Paint.Style.STROKE
        canvas?.drawArc(
            inset, inset, width - inset, height - inset,
            0f, 360f, false, paint
        )
        
        paint.color = Color.parseColor(StringDecoder.decode(""))
        paint.strokeWidth = DensityUtils.dpToPx(4f)
        paint.style = Paint.Style.STROKE
        // A percent of 25 gives 25 * 360 / 100 = 90 degrees, a quarter ring drawn clockwise from
        // -90, the top.
        val arcAngle = percent.toFloat() * 360 / 100
        canvas?.drawArc(
            inset, inset, width - inset, height - inset,
            -90f, arcAngle, false, paint
        )

        paint.style = Paint.Style.FILL
        paint.textSize = DensityUtils.dpToPx(14f)
        paint.textAlign = Paint.Align.CENTER
        // getTextBounds measures the glyphs around the baseline. Top is negative, so subtracting
        // (top - bottom) / 2 moves the baseline down by half the text height; bounds from -20 to 0
        // put it 10px below the center.
        paint.getTextBounds("$percent%", 0, "$percent%".length, textBounds)
        canvas?.drawText(
            "$percent%",
            getWidth() / 2f,
            (getHeight() / 2f) - ((textBounds.top - textBounds.bottom) / 2f),
            paint
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w.toFloat()
        height = h.toFloat()
    }

    fun setPercent(percent: Int) {
        this.percent = percent
        invalidate()
    }

    fun clearCache() {
        viewCache.clear()
    }
    
    fun findCachedViewById(i: Int): View? {
        var view: View? = viewCache[i]
        if (view == null) {
            view = findViewById(i)
            if (view != null) viewCache[i] = view
        }
        return view
    }
}
