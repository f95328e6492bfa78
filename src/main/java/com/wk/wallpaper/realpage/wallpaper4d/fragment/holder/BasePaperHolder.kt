/*
 * Adds an optional item click listener and a recycle hook to BaseHolder. Both setters just store
 * the listener, but only updateItemListener can be overridden.
 */
package com.wk.wallpaper.realpage.wallpaper4d.fragment.holder

import android.view.View
import unnamed.ItemClickListener

abstract class BasePaperHolder(view: View) : BaseHolder(view) {
    private var itemListener: ItemClickListener? = null

    open fun updateItemListener(listener: ItemClickListener?) {
        this.itemListener = listener
    }

    fun setItemListener(listener: ItemClickListener?) {
        this.itemListener = listener
    }

    /**
     * Empty by default; AdHolder overrides it to cancel a pending ad load.
     */
    open fun onRecycled() {

    }

    fun getItemListener() = itemListener

}
