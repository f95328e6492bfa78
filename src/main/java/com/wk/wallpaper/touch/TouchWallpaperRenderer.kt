/*
 * Renders the touch wallpaper as a full-screen clear colour on the GL thread, while onTouch and
 * onTouchUp come from touch handling; the touch fields are volatile so the drawing thread sees the
 * latest touch. Each frame recomputes the colour from the last touch position and a glow level
 * that jumps to 1 on touch and drops after release.
 */
package com.wk.wallpaper.touch

import android.content.Context
import android.graphics.Color
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws the touch wallpaper: while a finger is down the screen takes the hue of its place
 * (left to right) and the brightness of its height; when it lifts the colour fades out.
 */
class TouchWallpaperRenderer(context: Context, type: Type) : GLSurfaceView.Renderer {
    enum class Type { PREVIEW, DESKTOP_WALLPAPER }

    @Volatile private var touchX = 0f
    @Volatile private var touchY = 0f
    @Volatile private var glow = 0f
    @Volatile private var touching = false
    /**
     * Start at 1, and onSurfaceChanged never stores less than 1, so the divisions in onDrawFrame
     * never divide by zero.
     */
    private var width = 1
    private var height = 1

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.width = maxOf(width, 1)
        this.height = maxOf(height, 1)
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        // While released, glow falls by 0.05 per frame, so a full glow of 1 reaches black after 20
        // frames and stays at 0.
        if (!touching) glow = maxOf(0f, glow - 0.05f)
        // Hue follows x across the surface: x 540 on a width of 1080 gives 180 degrees; positions
        // outside the surface are clamped into 0..360.
        val hue = 360f * (touchX / width).coerceIn(0f, 1f)
        // Brightness is glow at the top edge and half of it at the bottom: with glow 1 and y at
        // the middle, value is 0.75.
        val value = glow * (1f - 0.5f * (touchY / height).coerceIn(0f, 1f))
        val color = Color.HSVToColor(floatArrayOf(hue, 1f, value))
        GLES20.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }

    fun onTouch(x: Float, y: Float) {
        touchX = x
        touchY = y
        touching = true
        // A touch resets glow to full, so a new touch shows at once even mid-fade.
        glow = 1f
    }

    fun onTouchUp() {
        touching = false
    }
}
