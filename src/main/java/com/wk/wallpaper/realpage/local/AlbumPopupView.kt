/*
 * A full-width popup listing album groups, one row per group showing its name and item count, e.g.
 * "Camera (12)". Tapping a row passes that row's index in groups to onSelect and then dismisses
 * the popup, so the caller finds the chosen group by that index. The popup is focusable and closes
 * on outside taps, over an opaque white background.
 */
package com.wk.wallpaper.realpage.local

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wk.wallpaper.R
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean

/** Drop-down list of the album's folders with their counts; a tap reports the folder's position and closes it. */
open class AlbumPopupView(
    context: Context,
    groups: List<Map.Entry<String, ArrayList<RecordsBean>>>,
    onSelect: (Int) -> Unit
) : PopupWindow(context) {
    init {
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.local_album_popup_item, parent, false)
            ) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // groups is read as given and never copied or changed here. The row layout's root
                // must be a TextView, or the cast below throws.
                val group = groups[position]
                (holder.itemView as TextView).text = "${group.key} (${group.value.size})"
                holder.itemView.setOnClickListener {
                    // The position is read at tap time rather than captured at bind, so it stays
                    // right if rows shift; onSelect runs before dismiss.
                    onSelect(holder.adapterPosition)
                    dismiss()
                }
            }

            override fun getItemCount() = groups.size
        }
        contentView = list
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable lets the popup take focus, so the back key and outside taps close it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0xFFFFFFFF.toInt()))
    }
}
