/*
 * Lets a scrollable child placed inside a ViewPager2 receive the drags it can still scroll,
 * instead of the pager taking them. Every event reaching onInterceptTouchEvent goes through
 * handleTouchEvent. That method finds the nearest ViewPager2 ancestor, checks whether the first
 * child can scroll along the pager's axis, and toggles requestDisallowInterceptTouchEvent up the
 * parent chain. initialX and initialY are written on ACTION_DOWN and read on ACTION_MOVE, so the
 * down event has to be seen first.
 */
package com.wk.wallpaper.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

// 1.使用FrameLayout
// 2.在原要拦截touch事件的viewPager2外层嵌套此布局
class NestedScrollableHost: FrameLayout {
    /**
     * Set from ViewConfiguration in both constructors; movement must exceed it before a direction
     * is decided.
     */
    private var touchSlop = 0
    private var initialX = 0f
    private var initialY = 0f
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Only the first child is considered; with no children every scroll check returns false.
     */
    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    /**
     * Walks up the ancestors and returns the first ViewPager2, or null when there is none;
     * recomputed on each access.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    constructor(context: Context) : super(context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // delta is a finger movement, and content scrolls against it: for delta 20 (finger moving
        // right or down) direction is -1, asking whether the child can scroll back toward its
        // start. Orientation 0 is horizontal and 1 vertical, matching ViewPager2's constants.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            0 -> child?.run { canScrollHorizontally(direction) } ?: false
            1 -> child?.run { canScrollVertically(direction) } ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleTouchEvent(e: MotionEvent) {
        val parentViewPager = parentViewPager ?: return
        val orientation = parentViewPager.orientation

        // Does child have the ability to scroll in the same direction as the parent ViewPager?
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return
        }
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = e.x
                initialY = e.y
                // Claims the gesture up front so the pager cannot intercept before the direction
                // is known.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - initialX
                val dy = e.y - initialY
                val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                // assuming ViewPager2 touch-slop is 2x touch-slop of child
                val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
                val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f

                // With touchSlop 8 on a horizontal pager, dx 20 and dy 5 give scaledDx 10 and
                // scaledDy 5. 10 exceeds 8 and dy does not dominate, so the gesture counts as
                // parallel and the child is asked about dx 20.
                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    // True when the dominant axis differs from the pager's: a vertical drag on a
                    // horizontal pager, or a horizontal drag on a vertical one.
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        // Gesture is perpendicular, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Gesture is parallel, query child if movement in that direction is possible
                        if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                            // Child can scroll, disallow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // Child cannot scroll, allow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Called only for its side effects; the interception decision itself is left to
        // FrameLayout.
        handleTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }

    fun clearCache() {
        viewCache.clear()
    }

    /**
     * Same cached lookup as the other views: misses are not stored, and cached views stay returned
     * until clearCache runs.
     */
    fun findCachedViewById(i: Int): View? {
        var view: View? = viewCache[i]
        if (view == null) {
            view = findViewById(i)
            if (view != null) viewCache[i] = view
        }
        return view
    }
}
