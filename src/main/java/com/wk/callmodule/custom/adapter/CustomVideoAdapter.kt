/*
 * Base RecyclerView adapter that holds a list of VideoInfo and a row click callback, and leaves
 * creating and binding view holders to subclasses through onCreateItemViewHolder and onBindItem.
 * setVideos replaces the list and addVideos appends to it, and both redraw every row. Each bind
 * attaches a click listener that reports the row position and its VideoInfo.
 */
package com.wk.callmodule.custom.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.wk.callmodule.data.model.VideoInfo

abstract class CustomVideoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val videoList: ArrayList<VideoInfo> = arrayListOf()
    private var itemClickListener: ((Int, VideoInfo) -> Unit)? = null

    abstract fun onBindItem(holder: RecyclerView.ViewHolder, position: Int)
    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return onCreateItemViewHolder(parent,viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            // The position is the one passed at bind time, while the listener is looked up on each
            // click, so a later setOnItemClickListener also applies to rows that are already
            // bound.
            itemClickListener?.invoke(position, videoList[position])
        }
        onBindItem(holder,position)
    }

    override fun getItemCount() = videoList.size

    /**
     * 设置数据.
     *
     * @param data 数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setVideos(data: List<VideoInfo>) {
        videoList.clear()
        videoList.addAll(data)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addVideos(data: List<VideoInfo>) {
        videoList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * 设置条目点击事件.
     *
     * @param listener 监听器
     */
    fun setOnItemClickListener(listener: ((Int, VideoInfo) -> Unit)?) {
        itemClickListener = listener
    }

    /**
     * Returns a copy, so callers who change the result do not change the adapter's list.
     */
    fun getVideos(): List<VideoInfo> = ArrayList<VideoInfo>().apply { addAll(videoList) }

    fun getOnItemClickListener() = itemClickListener

    /**
     * Gives subclasses the live list itself, not a copy as getVideos does.
     */
    protected fun getVideoList() = videoList
}
