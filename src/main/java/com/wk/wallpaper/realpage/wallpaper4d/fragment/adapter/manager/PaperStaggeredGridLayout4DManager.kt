/*
 * A staggered grid layout manager that uses reflection to look up a no-argument method declared on
 * RecyclerView. It invokes that method on the owning RecyclerView before layouts that will run
 * simple animations, and again whenever simple animations are requested for the next layout. The
 * method found is cached in animationMethod. lookupFailed stops the lookup from being retried
 * after a NoSuchMethodException.
 */
package com.wk.wallpaper.realpage.wallpaper4d.fragment.adapter.manager

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.wp.host.StringDecoder
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class PaperStaggeredGridLayout4DManager(spanCount: Int, orientation: Int, private val recyclerView: RecyclerView) : StaggeredGridLayoutManager(spanCount, orientation) {
    private var animationMethod: Method? = null
    private var lookupFailed = false

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // 通过反射获取 RecyclerView 的方法，在将执行简单动画时调用
        if (animationMethod == null && !lookupFailed) {
            try {
                animationMethod = RecyclerView::class.java.getDeclaredMethod(StringDecoder.decode(""))
                // This lets invoke reach the method even when it is not public.
                animationMethod?.isAccessible = true
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
                lookupFailed = true
            }
        }
        // The call comes before super.onLayoutChildren, so whatever it changes is already in place
        // for this layout pass.
        if (animationMethod != null && state!!.willRunSimpleAnimations()) {
            try {
                animationMethod?.invoke(recyclerView)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
        super.onLayoutChildren(recycler, state)
    }

    fun getRecyclerView() = recyclerView

    /**
     * Unlike onLayoutChildren, this invokes the method without checking the layout state. It does
     * nothing until a layout pass has found the method.
     */
    override fun requestSimpleAnimationsInNextLayout() {
        super.requestSimpleAnimationsInNextLayout()
        try {
            animationMethod?.invoke(recyclerView)
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
    }

}
