/*
 * Base of the grid's holders. MiddlePaperAdapter calls attach on every bind and then bindData, and
 * subclasses read the listener and source type back through the getters.
 */
package com.wk.wallpaper.realpage.middlepage.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.wk.wallpaper.realpage.middlepage.data.AdapterData
import unnamed.ItemClickListener

/** A cell of MiddlePaperAdapter; the adapter hands it the list's click listener and source type. */
abstract class BasePaperHolder(view: View) : RecyclerView.ViewHolder(view) {
    private var itemListener: ItemClickListener? = null
    /**
     * 0 until the first attach.
     */
    private var sourceType = 0

    fun attach(listener: ItemClickListener?, sourceType: Int) {
        this.itemListener = listener
        this.sourceType = sourceType
    }

    fun getItemListener(): ItemClickListener? = itemListener

    fun getSourceType(): Int = sourceType

    fun getContext(): Context = itemView.context

    abstract fun bindData(data: AdapterData<*>)

    /**
     * Called by the adapter when the holder is recycled; empty here, so subclasses override it
     * only when they hold something to release.
     */
    open fun onViewRecycled() {
    }
}
