// Stand-in for the maker's base library: com.tools.base.ui.GridSpaceDecoration (even spacing for a grid list).
package com.tools.base.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between columns and between rows, and an edge spacing on the outer left and right and above the
 * first row. Every cell gets the same width; spanCount must equal the layout manager's.
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int columnSpace;
    private final int rowSpace;
    private final int edgeSpace;

    public GridSpaceDecoration(int spanCount, int columnSpace, int rowSpace, int edgeSpace) {
        this.spanCount = spanCount;
        this.columnSpace = columnSpace;
        this.rowSpace = rowSpace;
        this.edgeSpace = edgeSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int column = position % spanCount;
        // each cell's left + right share of the row's total horizontal spacing
        int share = (2 * edgeSpace + (spanCount - 1) * columnSpace) / spanCount;
        outRect.left = edgeSpace + column * (columnSpace - share);
        outRect.right = share - outRect.left;
        outRect.top = position < spanCount ? edgeSpace : 0;
        outRect.bottom = rowSpace;
    }
}
