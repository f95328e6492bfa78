/*
 * A full-width, content-height popup inflated from the caller's layout, holding a four-column grid
 * that the caller's adapter fills. The last constructor argument makes it focusable, so it
 * receives outside taps and the back key.
 */
package com.wk.wallpaper.realpage.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wk.wallpaper.R

/** Drop-down grid of all category labels, drawn by the given adapter; a tap outside closes it. */
class LabelPopup(context: Context, layoutRes: Int, adapter: RecyclerView.Adapter<*>) : PopupWindow(
    LayoutInflater.from(context).inflate(layoutRes, null),
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {
    init {
        // The layout must contain rv_all_label; requireViewById throws if it does not, so a wrong
        // layoutRes fails here at construction.
        ViewCompat.requireViewById<RecyclerView>(contentView, R.id.rv_all_label).apply {
            layoutManager = GridLayoutManager(context, 4)
            this.adapter = adapter
        }
        isOutsideTouchable = true
        // A background drawable is set so outside taps are handled as dismissal; being
        // transparent, it leaves the layout's own look unchanged.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
