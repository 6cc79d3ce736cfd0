/*
 * Builds a RecyclerView decoration whose offsets give every gap between neighbouring cells exactly
 * spacing pixels, with the outer sides either spacing or zero. The column is taken from the
 * position alone, so this holds only when each item takes one span.
 */
package com.torletec.zhuozan.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid of spanCount columns; with includeEdge the outer edges get
 * the same gap.
 */
public class GridSpacingDecoration {

    private final int spacing;
    private final int spanCount;
    private final boolean includeEdge;

    public GridSpacingDecoration(int spacing, int spanCount, boolean includeEdge) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    /**
     * Each call returns a new decoration that shares this object's final settings.
     */
    public RecyclerView.ItemDecoration build() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // A view with no adapter position (for example one being removed) keeps the
                // offsets it was given.
                if (position < 0) {
                    return;
                }
                int column = position % spanCount;
                if (includeEdge) {
                    // The right side of column c and the left side of column c+1 use the same
                    // term, (c+1)*spacing/spanCount, so every gap adds up to spacing even with
                    // truncation. For spacing 10 and 3 columns, left/right are 10/3, 7/6 and 4/10,
                    // giving gaps 3+7 and 6+4.
                    outRect.left = spacing - column * spacing / spanCount;
                    outRect.right = (column + 1) * spacing / spanCount;
                    // Only the first row gets a top gap; every row gets one below.
                    if (position < spanCount) {
                        outRect.top = spacing;
                    }
                    outRect.bottom = spacing;
                } else {
                    // Outer sides are 0 here. For spacing 12 and 3 columns, left/right are 0/8,
                    // 4/4 and 8/0, so each inner gap is 12.
                    outRect.left = column * spacing / spanCount;
                    outRect.right = spacing - (column + 1) * spacing / spanCount;
                    // The rows from the second one on get the gap above them, so nothing is added
                    // above the first row or below the last.
                    if (position >= spanCount) {
                        outRect.top = spacing;
                    }
                }
            }
        };
    }
}
