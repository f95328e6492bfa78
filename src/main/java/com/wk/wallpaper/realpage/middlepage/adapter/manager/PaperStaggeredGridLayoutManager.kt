/*
 * Extends StaggeredGridLayoutManager and keeps a reference to the RecyclerView passed in. It
 * invokes a declared RecyclerView method found by reflection. The lookup runs lazily on the first
 * onLayoutChildren call, and lookupFailed stops retries after NoSuchMethodException. Once found,
 * the method runs before any layout pass that will run simple animations, and after each request
 * for simple animations in the next layout. Exceptions thrown by the base layout pass are printed
 * and not rethrown.
 */
package com.wk.wallpaper.realpage.middlepage.adapter.manager

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.wp.host.StringDecoder
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class PaperStaggeredGridLayoutManager(
    spanCount: Int,
    orientation: Int,
    val recyclerView: RecyclerView
) : StaggeredGridLayoutManager(spanCount, orientation) {

    /**
     * Stays null until the first successful lookup, so before then
     * requestSimpleAnimationsInNextLayout only calls super.
     */
    private var simpleAnimationsMethod: Method? = null
    /**
     * Set only on NoSuchMethodException. Other exceptions from the lookup leave this false, so the
     * lookup is tried again next pass.
     */
    private var lookupFailed = false

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Looks up a RecyclerView method once by reflection; it is called before layouts with simple animations.
        if (simpleAnimationsMethod == null && !lookupFailed) {
            try {
                simpleAnimationsMethod =
                    RecyclerView::class.java.getDeclaredMethod(StringDecoder.decode(""))
                // setAccessible allows the call even when the declared method is not public.
                simpleAnimationsMethod!!.isAccessible = true
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
                lookupFailed = true
            }
        }
        if (simpleAnimationsMethod != null) {
            // state!! throws NullPointerException if a null state is passed in.
            if (state!!.willRunSimpleAnimations()) {
                try {
                    // Invoked with no arguments on the constructor's recyclerView, not on a view
                    // taken from the layout arguments.
                    simpleAnimationsMethod!!.invoke(recyclerView)
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                }
            }
        }
        try {
            // Any Exception from the base layout is printed and swallowed, so the pass ends
            // without crashing the caller.
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun requestSimpleAnimationsInNextLayout() {
        // super runs first, then the reflected method.
        super.requestSimpleAnimationsInNextLayout()
        if (simpleAnimationsMethod != null) {
            try {
                simpleAnimationsMethod!!.invoke(recyclerView)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
    }
}
