/*
 * Draws a RoundConstraintLayout into a 100x100 bitmap with native graphics to check that turning
 * on auto circle after measure and layout still clips the view: a corner pixel stays transparent
 * while the centre keeps the red background.
 */
package com.wk.wallpaper.view

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RoundConstraintLayoutTest {

    @Test
    fun aCircleAskedForAfterTheLayoutWasSizedClipsItsCorners() {
        val round = RoundConstraintLayout(Robolectric.buildActivity(Activity::class.java).setup().get())
        round.setBackgroundColor(Color.RED)
        val size = MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY)
        round.measure(size, size)
        // The size is fixed at 100x100 before the circle is asked for, and that order is what the
        // test covers.
        round.layout(0, 0, 100, 100)

        round.setAutoCircle(true)
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        round.draw(Canvas(bitmap))
        // (3, 3) lies outside a circle of radius 50 centred at (50, 50); its distance from the
        // centre is about 66.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(3, 3))
        assertEquals(Color.RED, bitmap.getPixel(50, 50))
    }
}
