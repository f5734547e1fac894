/*
 * Sets each row's offsets from its adapter position and the adapter's item count. The first row
 * gets edge on top, the last row gets edge at the bottom, and every other row gets space at the
 * bottom only. The gap between two rows is therefore exactly space, not twice it.
 */
package com.cysalio.module.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a vertical list: edge above the first row and below the last, space between rows,
 * and side on the left and right of every row (all in px).
 */
public class LinearDivider extends RecyclerView.ItemDecoration {
    private final int edge;
    private final int side;
    private final int space;

    public LinearDivider(int edge, int space) {
        this(edge, 0, space);
    }

    public LinearDivider(int edge, int side, int space) {
        this.edge = edge;
        this.side = side;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.left = side;
        outRect.right = side;
        outRect.top = position == 0 ? edge : 0;
        // With one item, position 0 is also count - 1, so that row gets edge both above and below.
        outRect.bottom = position == count - 1 ? edge : space;
    }
}
