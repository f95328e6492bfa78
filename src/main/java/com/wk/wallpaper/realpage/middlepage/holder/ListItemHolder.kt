/*
 * Binds one wallpaper cell: it shows the title, loads the small image centre-cropped with Glide,
 * and reports both the show and the tap to the listener the adapter attached.
 */
package com.wk.wallpaper.realpage.middlepage.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.wk.wallpaper.R
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.realpage.middlepage.data.AdapterData

/** A wallpaper cell: thumbnail and title; a tap reports the wallpaper to the list's listener. */
class ListItemHolder(view: View) : BasePaperHolder(view) {
    /**
     * Both views must exist in the cell layout; requireViewById throws at construction otherwise.
     */
    private val image = ViewCompat.requireViewById<ImageView>(view, R.id.iv_middle_wallpaper)
    private val title = ViewCompat.requireViewById<TextView>(view, R.id.tv_middle_title)

    fun setImageHeight(height: Int) {
        val lp = image.layoutParams
        lp.height = height
        // Setting layoutParams back is what makes the view lay out again with the new height.
        image.layoutParams = lp
    }

    override fun bindData(data: AdapterData<*>) {
        // A cell whose data is not a RecordsBean is left as it was.
        val bean = data.data as? WallPaperSourceBean.RecordsBean ?: return
        title.text = bean.title ?: ""
        Glide.with(itemView).load(bean.sourceUrlSmall).centerCrop().into(image)
        // The position and the listener are both read when tapped, so the position follows later
        // inserts and a later attach takes effect.
        itemView.setOnClickListener { getItemListener()?.onItemClick(bindingAdapterPosition, bean) }
        // Fires on every bind, so a cell scrolled back into view reports again.
        getItemListener()?.onItemShow(bindingAdapterPosition, bean)
    }
}
