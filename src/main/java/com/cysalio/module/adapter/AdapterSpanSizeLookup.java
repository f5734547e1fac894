/*
 * Sizes grid cells for RecyclerAdapter: the top view, a trailing footer and every cell outside the
 * normal state span the full row, and data cells take one span.
 */
package com.cysalio.module.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

public class AdapterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private RecyclerAdapter adapter;
    private int span;

    public AdapterSpanSizeLookup(RecyclerAdapter adapter, int span) {
        this.adapter = adapter;
        this.span = span;
    }

    @Override
    public int getSpanSize(int position) {
        if (!adapter.isNormalState()) return span;
        if (position < adapter.getTopCount()) return span;
        // Mirrors the footer test in getItemViewType.
        if (adapter.hasMore() || adapter.showEndHint()) {
            if (position == adapter.getItemCount() - 1) return span;
        }
        return 1;
    }
}
