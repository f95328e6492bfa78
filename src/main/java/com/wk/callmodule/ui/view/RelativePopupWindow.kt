/*
 * Shows a PopupWindow at a place described relative to an anchor view by one vertical and one
 * horizontal constant. showAtAnchor measures the content against the visible display frame, shifts
 * the offset by the anchor and popup sizes, then either clamps it vertically and shows it as a
 * drop-down under the anchor or shows it at a window location. The other show methods only supply
 * zero offsets and the clipping flag. A content view must be set before showing, since its
 * measured size drives the placement.
 */
package com.wk.callmodule.ui.view

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.widget.PopupWindowCompat
import kotlin.annotation.AnnotationRetention

open class RelativePopupWindow : PopupWindow {

    constructor() : super()

    constructor(contentView: View?) : super(contentView)

    constructor(width: Int, height: Int) : super(width, height)

    constructor(contentView: View?, width: Int, height: Int) : super(contentView, width, height)

    constructor(contentView: View?, width: Int, height: Int, focusable: Boolean) : super(contentView, width, height, focusable)

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Turns the popup's width or height setting into a measure spec: a width of 300 gives EXACTLY
     * 300, MATCH_PARENT gives EXACTLY the frame size, and WRAP_CONTENT gives UNSPECIFIED so the
     * content chooses its own size.
     */
    private fun measureDimension(p: Int, onScreenSize: Int): Int {
        val size = resolveSize(p, onScreenSize)
        val mode = measureMode(p)
        return MeasureSpec.makeMeasureSpec(size, mode)
    }

    private fun resolveSize(p: Int, screenSize: Int): Int {
        return if (p != WindowManager.LayoutParams.MATCH_PARENT) {
            MeasureSpec.getSize(p)
        } else {
            screenSize
        }
    }

    private fun measureMode(p: Int): Int {
        return if (p == WindowManager.LayoutParams.WRAP_CONTENT) {
            MeasureSpec.UNSPECIFIED
        } else {
            MeasureSpec.EXACTLY
        }
    }

    fun showOnAnchor(anchor: View, vertPos: Int, horizPos: Int) {
        showOnAnchorWithOffset(anchor, vertPos, horizPos, 0, 0)
    }

    fun showOnAnchorClipped(anchor: View, vertPos: Int, horizPos: Int, clipped: Boolean) {
        showAtAnchor(anchor, vertPos, horizPos, 0, 0, clipped)
    }

    fun showAtAnchor(anchor: View, vertPos: Int, horizPos: Int, x: Int, y: Int, fitInScreen: Boolean) {
        // first measure the content to know the size and position the popup
        isClippingEnabled = fitInScreen

        val popupContentView = contentView
        val screenRect = Rect()
        popupContentView.getWindowVisibleDisplayFrame(screenRect)
        val screenSize = screenRect.run { Point(width(), height()) }
        // Measured before positioning because the ABOVE, centering and right-align shifts need the
        // popup's real size.
        popupContentView.measure(measureDimension(width, screenSize.x), measureDimension(height, screenSize.y))
        val popupWidth = popupContentView.measuredWidth
        val popupHeight = popupContentView.measuredHeight
        val location = IntArray(2).apply { anchor.getLocationInWindow(this) }
        val bottom = location[1] + anchor.height
        // a drop-down is placed relative to the anchor's bottom; otherwise the anchor's window position is added
        val rootX = if (fitInScreen) 0 else location[0]
        val rootY = if (fitInScreen) 0 else bottom

        var posX = rootX + x
        var posY = rootY + y

        // layout
        when (vertPos) {
            // BELOW matches no branch, so the popup stays just under the anchor; ALIGN_TOP moves
            // it up by the anchor height so the tops meet, and ABOVE also subtracts the popup
            // height.
            ALIGN_TOP -> posY -= anchor.height
            ABOVE -> posY -= popupHeight + anchor.height
            // With anchor height 40 and popup height 100, posY drops by 70, so both centers sit 20
            // above the anchor's bottom.
            CENTER_VERTICAL -> posY -= popupHeight / 2 + anchor.height / 2
            ALIGN_BOTTOM -> posY -= popupHeight
        }

        when (horizPos) {
            // ALIGN_LEFT matches no branch, so the left edges line up; LEFT_OF puts the popup's
            // right edge on the anchor's left edge.
            LEFT_OF -> posX -= popupWidth
            RIGHT_OF -> posX += anchor.width
            CENTER_HORIZONTAL -> posX += anchor.width / 2 - popupWidth / 2
            // With anchor width 200 and popup width 80, posX grows by 120, so the right edges
            // meet.
            ALIGN_RIGHT -> posX += anchor.width - popupWidth
        }

        // keep the popup inside the visible display frame
        if (fitInScreen) {
            // Holds the popup's top in window coordinates; with frame height 1000, anchor bottom
            // 900 and popup height 200, 900 + 200 exceeds 1000, so posY becomes -100 and the popup
            // spans 800 to 1000.
            val popupBottom = bottom + posY
            if (popupBottom < 0) {
                posY = -bottom
            } else if (popupBottom + popupHeight > screenSize.y) {
                posY = (screenSize.y - bottom) - popupHeight
            }
            // Any exception thrown while showing is caught and discarded.
            try {
                PopupWindowCompat.showAsDropDown(this, anchor, posX, posY, Gravity.NO_GRAVITY)
            } catch (ignored: Exception) {}
        } else {
            // Without clipping, posX and posY already include the anchor's window position, so
            // they are passed as absolute coordinates.
            showAtLocation(anchor, Gravity.NO_GRAVITY, posX, posY)
        }
    }

    /**
     * Shows the popup relative to the anchor, offset by the given distance and kept inside the visible frame.
     *
     * @param anchor the view which serves as an anchor
     * @param vertPos the [VerticalPosition] relative to the anchor
     * @param horizPos the [HorizontalPosition] relative to the anchor
     * @param x the x coordinate offset
     * @param y the y coordinate offset
     */
    fun showOnAnchorWithOffset(anchor: View, vertPos: Int, horizPos: Int, x: Int, y: Int) {
        showAtAnchor(anchor, vertPos, horizPos, x, y, true)
    }

    /**
     * Vertical and horizontal constants share values, such as ABOVE and LEFT_OF both being 1, so
     * each only has meaning in its own parameter.
     */
    companion object {
        const val ABOVE = 1
        const val ALIGN_LEFT = 3
        const val ALIGN_RIGHT = 4
        const val LEFT_OF = 1
        const val RIGHT_OF = 2
        const val ALIGN_BOTTOM = 4
        const val BELOW = 2
        const val ALIGN_TOP = 3
        const val CENTER_VERTICAL = 0
        const val CENTER_HORIZONTAL = 0
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class VerticalPosition

    @Retention(AnnotationRetention.SOURCE)
    annotation class HorizontalPosition
}
