/*
 * Horizontal progress bar. setProgress stores a fraction clamped to 0 to 1 and requests a redraw.
 * The drawing helpers stroke a round-capped track across the full width and a gradient bar whose
 * length follows that fraction, with the stroke width taken from the current view height.
 */
package com.wk.callmodule.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.wp.host.StringDecoder

class HorizontalProgressView : View {

    private var progress = 0f

    private var gradientStartColor = 0// 渐变开始颜色
    private var gradientEndColor = 0// 渐变结束颜色
    private var trackColor = 0// 轨道颜色
    private var progressColor = 0// 进度颜色
    private lateinit var progressPaint: Paint// 进度画笔
    private lateinit var trackPaint: Paint// 轨道画笔

    private var strokeWidth = 0// 画笔宽度

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Must run before either drawing helper, since both read the lateinit paints. The colors are
     * parsed from decoded strings.
     */
    private fun initPaints(context: Context, attrs: AttributeSet?) {
        trackColor = Color.parseColor(StringDecoder.decode(""))
        progressColor = Color.parseColor(StringDecoder.decode(""))
        gradientStartColor = Color.parseColor(StringDecoder.decode(""))
        gradientEndColor = Color.parseColor(StringDecoder.decode(""))
        trackPaint = Paint()
        trackPaint.isAntiAlias = true
        trackPaint.isDither = true
        trackPaint.style = Paint.Style.STROKE
        trackPaint.strokeCap = Paint.Cap.ROUND
        trackPaint.color = trackColor
        progressPaint = Paint()
        progressPaint.isAntiAlias = true
        progressPaint.isDither = true
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeCap = Paint.Cap.ROUND
    }

    /**
     * 绘制进度轨道
     * @param canvas 画布
     */
    private fun drawTrack(canvas: Canvas) {
        val width = width
        val height = height
        // The stroke is as thick as the view is tall, and round caps reach half a stroke past each
        // end, so the line is inset by strokeWidth / 2 on both sides to stay inside the bounds.
        strokeWidth = height
        trackPaint.strokeWidth = strokeWidth.toFloat()
        canvas.drawLine(
            (strokeWidth / 2).toFloat(),
            (height / 2).toFloat(),
            (width - strokeWidth / 2).toFloat(),
            (height / 2).toFloat(),
            trackPaint
        )
    }

    /**
     * 绘制进度
     * @param canvas 画布
     */
    private fun drawProgress(canvas: Canvas) {
        val width = width
        val height = height
        strokeWidth = height
        progressPaint.strokeWidth = strokeWidth.toFloat()
        // The gradient spans the whole width, so a partly filled bar shows only the start of the
        // color range.
        progressPaint.shader = LinearGradient(
            0f,
            0f,
            width.toFloat(),
            0f,
            gradientStartColor,
            gradientEndColor,
            Shader.TileMode.CLAMP
        )
        // Example: width 200, height 10 and progress 0.5 give left 95, a line from 5 to 100 whose
        // caps cover 0 to 105. Progress 1 ends the line at 195, with the caps reaching the full
        // 200.
        val left = ((width - strokeWidth) * progress).toInt()
        canvas.drawLine(
            (strokeWidth / 2).toFloat(),
            (height / 2).toFloat(),
            (left + strokeWidth / 2).toFloat(),
            (height / 2).toFloat(),
            progressPaint
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * 设置进度
     * @param progress 进度
     */
    fun setProgress(progress: Float) {
        this.progress = progress
        // Out-of-range values are clamped, so -0.2 stores 0 and 1.5 stores 1.
        if (progress < 0f) {
            this.progress = 0f
        }
        if (this.progress > 1f) {
            this.progress = 1f
        }
        invalidate()
    }
}
