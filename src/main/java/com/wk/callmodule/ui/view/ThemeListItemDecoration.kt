/*
 * Gives each grid item outer padding on the edge-facing side, half a gap on the inner side and a
 * full gap below.
 */
package com.wk.callmodule.ui.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ThemeListItemDecoration(val padding: Int, val space: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Requires a GridLayoutManager, since the cast fails for any other layout params.
        val spanIndex = (view.layoutParams as GridLayoutManager.LayoutParams).spanIndex
        // Any span other than 0 counts as the right column; with two spans, space 20 leaves a 10
        // plus 10 gap between columns.
        if (spanIndex == 0) {
            outRect.left = padding
            outRect.right = space / 2
        } else {
            outRect.left = space / 2
            outRect.right = padding
        }
        outRect.bottom = space
    }
}
