/*
 * Base for the 4D page holders: it exposes the item view's context and declares the single-item
 * and list binding hooks that subclasses implement.
 */
package com.wk.wallpaper.realpage.wallpaper4d.fragment.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.wk.wallpaper.realpage.middlepage.data.AdapterData
import java.util.ArrayList

abstract class BaseHolder(view: View) : RecyclerView.ViewHolder(view) {
    val context: Context = view.context

    /**
     * Holds -1 until a caller stores a position.
     */
    var cachedPosition: Int = -1

    abstract fun bindData(data: AdapterData<*>)

    abstract fun bindDataList(dataList: ArrayList<AdapterData<*>>)
}
