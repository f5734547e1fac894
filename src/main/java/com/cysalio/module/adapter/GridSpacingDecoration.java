/*
 * Spaces cells of a GridLayoutManager so outer columns get edgeSpacing and inner gaps come from
 * spacing. It puts topSpacing above the first row, bottomInset below other rows and bottomSpacing
 * below the last row. Middle columns get innerSpacing on both sides. First and last columns pair
 * an edge with innerEdgeSpacing, a value chosen so that three columns each take the same total
 * horizontal offset. A first cell that fills a whole row gets no offsets.
 */
package com.cysalio.module.adapter;

import android.graphics.Rect;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 灵活的spacingItemDecoration，更加精确的控制item位置
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int bottomSpacing;
    private int topSpacing; //第一行顶部间距
    private int bottomInset;
    private int edgeSpacing; //左右边界的大小
    private int spacing;    //内部元素之间的大小
    private int innerEdgeSpacing;
    private int innerSpacing;
    /**
     * Should match the layout manager's lookup, so the computed columns and rows agree with the
     * layout.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;

    /**
     * constructor use default span size lookup
     *
     * @param edgeSpacing   网格最外层的边界
     * @param topSpacing    网格顶部的边界
     * @param spacing       内部元素之间的间距
     * @param bottomInset   每行底部的间距
     * @param bottomSpacing 最后一行底部的边界
     */
    public GridSpacingDecoration(int edgeSpacing, int topSpacing, int spacing, int bottomInset,
                                 int bottomSpacing) {
        this(edgeSpacing, topSpacing, spacing, bottomInset, bottomSpacing, null);
    }

    public GridSpacingDecoration(int edgeSpacing, int topSpacing, int spacing, int bottomInset,
                                 int bottomSpacing, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.edgeSpacing = edgeSpacing;
        this.spacing = spacing;
        this.topSpacing = topSpacing;
        this.bottomInset = bottomInset;
        this.bottomSpacing = bottomSpacing;

        // Example: edgeSpacing 20 and spacing 10 give round(0/3f) = 0 and innerSpacing 10. Columns
        // then get 20+0, 10+10 and 0+20, each 20 in total, and both inner gaps are 0+10 = 10.
        innerEdgeSpacing = Math.round((spacing * 2 - edgeSpacing) / 3f); //3其实代表是span的值
        innerSpacing = this.spacing - innerEdgeSpacing;

        this.spanSizeLookup = spanSizeLookup;
        if (this.spanSizeLookup == null) {
            this.spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            };
        }
        this.spanSizeLookup.setSpanIndexCacheEnabled(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        GridLayoutManager gridLayoutManager = getGridLayoutManager(parent);
        int spanCount = gridLayoutManager.getSpanCount();
        // Returns with outRect untouched when the first cell fills a row, such as a header.
        if (position == 0 && spanSizeLookup.getSpanSize(0) == spanCount) return;

        outRect.set(innerSpacing, 0, innerSpacing, bottomInset);
        int spanIndex = spanSizeLookup.getSpanIndex(position, spanCount);//每一行元素
        int spanGroupIndex = spanSizeLookup.getSpanGroupIndex(position, spanCount);//在第几行
        if (spanGroupIndex == 0) { //第一行
            outRect.top = topSpacing;
        }
        if (spanIndex == 0) { //最左侧
            outRect.left = edgeSpacing;
            outRect.right = innerEdgeSpacing;
        }
        if (spanIndex == spanCount - 1) { //最后一个
            // With one column both branches run and this one wins, leaving innerEdgeSpacing on the
            // left.
            outRect.left = innerEdgeSpacing;
            outRect.right = edgeSpacing;
        }

        int count = parent.getAdapter().getItemCount() - 1;
        // Row of the last adapter item; every cell in that row gets bottomSpacing instead of
        // bottomInset.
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
