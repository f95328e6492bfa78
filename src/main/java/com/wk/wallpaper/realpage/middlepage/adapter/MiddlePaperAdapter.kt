/*
 * Backs a wallpaper grid with a list of AdapterData cells and picks the holder by each cell's view
 * type: 3 makes an AdHolder, anything else a ListItemHolder. Callers replace the list with
 * setNewList or append with addList; the other setters are aliases. On every bind the adapter
 * hands the holder the current click listener and source type, applies the fixed image height when
 * one is set, then binds the cell. Ad holders are also told when they reach the window, and every
 * holder is told when it is recycled.
 */
package com.wk.wallpaper.realpage.middlepage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.wk.wallpaper.R
import com.wk.wallpaper.databinding.AdapterHolderMiddleAdBinding
import com.wk.wallpaper.realpage.middlepage.data.AdapterData
import com.wk.wallpaper.realpage.middlepage.holder.AdHolder
import com.wk.wallpaper.realpage.middlepage.holder.BasePaperHolder
import com.wk.wallpaper.realpage.middlepage.holder.ListItemHolder
import unnamed.ItemClickListener

/** The wallpaper grid: wallpaper cells, and ad cells (view type 3) that fall back to their wallpaper. */
class MiddlePaperAdapter(private val context: Context, private val sourceType: Int) :
    RecyclerView.Adapter<BasePaperHolder>() {
    private val dataList = mutableListOf<AdapterData<*>>()
    /**
     * 0 means no fixed height: holders keep their layout's own image height.
     */
    private var itemHeight = 0
    private var itemListener: ItemClickListener? = null

    fun setItemHeight(height: Int) {
        itemHeight = height
    }

    fun setItemClickListener(listener: ItemClickListener) {
        itemListener = listener
    }

    fun setOnItemClickListener(listener: ItemClickListener) = setItemClickListener(listener)

    fun setNewList(list: List<AdapterData<*>>) {
        dataList.clear()
        dataList.addAll(list)
        // A full replace redraws every cell, whatever changed.
        notifyDataSetChanged()
    }

    fun setNewData(list: List<AdapterData<*>>) = setNewList(list)

    fun addList(list: List<AdapterData<*>>) {
        val start = dataList.size
        dataList.addAll(list)
        // Only the new range is announced, e.g. 10 cells plus 6 new ones inserts positions 10 to
        // 15.
        notifyItemRangeInserted(start, list.size)
    }

    fun addData(list: List<AdapterData<*>>) = addList(list)

    /**
     * This is the live list, not a copy; a caller that changes it directly must send its own
     * notify call.
     */
    fun getDataList(): MutableList<AdapterData<*>> = dataList

    // decorations ask for positions that may already be gone (NO_POSITION)
    override fun getItemViewType(position: Int): Int = dataList.getOrNull(position)?.getViewType() ?: 0

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePaperHolder {
        val inflater = LayoutInflater.from(context)
        // View type 3 is the only type with its own holder, and the AdHolder also receives this
        // adapter.
        return if (viewType == 3) {
            AdHolder(AdapterHolderMiddleAdBinding.inflate(inflater, parent, false), this)
        } else {
            ListItemHolder(inflater.inflate(R.layout.adapter_holder_middle_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BasePaperHolder, position: Int) {
        // Listener and source type are set on every bind rather than at creation, so a recycled
        // holder always carries the adapter's current ones.
        holder.attach(itemListener, sourceType)
        // The height is applied only when positive, each holder type through its own setter.
        if (itemHeight > 0) {
            when (holder) {
                is AdHolder -> holder.setImageHeight(itemHeight)
                is ListItemHolder -> holder.setImageHeight(itemHeight)
            }
        }
        holder.bindData(dataList[position])
    }

    override fun onViewAttachedToWindow(holder: BasePaperHolder) {
        super.onViewAttachedToWindow(holder)
        // Only ad holders are told they became visible; wallpaper holders report showing from
        // bindData.
        if (holder is AdHolder) holder.onShown()
    }

    override fun onViewRecycled(holder: BasePaperHolder) {
        super.onViewRecycled(holder)
        // Lets each holder release what its bind set up; the base holder does nothing.
        holder.onViewRecycled()
    }
}
