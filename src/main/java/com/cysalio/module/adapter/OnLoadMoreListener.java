/*
 * Callback the adapter hands to its load-more footer so that the footer can ask for the next page.
 */
package com.cysalio.module.adapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
