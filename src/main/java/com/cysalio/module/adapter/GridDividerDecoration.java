/*
 * Spaces cells of a GridLayoutManager, using a span lookup to find each cell's column and row.
 * Outer columns get edgeSpacing, the first row gets topSpacing and the last row gets
 * bottomSpacing. Inner sides get half of spacing each, so two neighbours make one full gap, and
 * spacing below each row separates rows. A first cell that fills a whole row gets no offsets.
 */
package com.cysalio.module.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable dividerDrawable = new ColorDrawable(Color.TRANSPARENT);
    private int spacing; //中间间隔
    private int edgeSpacing; //左右边界间隔
    private int topSpacing;
    private int bottomSpacing; //底部间隔

    /**
     * Should match the layout manager's own lookup, or the column and row indexes here disagree
     * with the real layout.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public GridDividerDecoration(int edgeSpacing, int spacing, int topSpacing, int bottomSpacing) {
        this(edgeSpacing, spacing, topSpacing, bottomSpacing, null);
    }

    public GridDividerDecoration(int edgeSpacing, int spacing, int topSpacing, int bottomSpacing, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.edgeSpacing = edgeSpacing;
        this.spacing = spacing;
        this.topSpacing = topSpacing;
        this.bottomSpacing = bottomSpacing;
        this.spanSizeLookup = spanSizeLookup;
        if (this.spanSizeLookup == null) {
            this.spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            };
        }
        // Caches span indexes, because each cell's offsets ask for its own index and for the last
        // item's row.
        this.spanSizeLookup.setSpanIndexCacheEnabled(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        GridLayoutManager gridLayoutManager = getGridLayoutManager(parent);
        int spanCount = gridLayoutManager.getSpanCount();
        // Leaves outRect as given, so a header that fills the first row gets no spacing.
        if (position == 0 && spanSizeLookup.getSpanSize(0) == spanCount) return;

        // Example: spacing 16 gives 8 on the left and 8 on the right, so adjacent cells sit 16
        // apart, and the bottom 16 separates rows.
        outRect.set(spacing / 2, 0, spacing / 2, spacing);
        int spanIndex = spanSizeLookup.getSpanIndex(position, spanCount);//每一行元素
        int spanGroupIndex = spanSizeLookup.getSpanGroupIndex(position, spanCount);//在第几行

        if (spanGroupIndex == 0) { //第一行
            outRect.top = topSpacing;
        }

        if (spanIndex == 0) { //最左侧
            outRect.left = edgeSpacing;
        }

        if (spanIndex == spanCount - 1) { //最后一个
            outRect.right = edgeSpacing;
        }

        int count = parent.getAdapter().getItemCount() - 1;
        // Example: 10 cells of span 1 in 3 columns put the last item, index 9, in row 3, so only
        // cell 9 gets bottomSpacing.
        if (spanGroupIndex == spanSizeLookup.getSpanGroupIndex(count, spanCount)) { //最后一行
            outRect.bottom = bottomSpacing;
        }

    }

    private GridLayoutManager getGridLayoutManager(RecyclerView parent) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            throw new IllegalArgumentException("Only GridLayoutManager is supported");
        }
        return (GridLayoutManager) parent.getLayoutManager();
    }
}
