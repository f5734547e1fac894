/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout), which no
 * registry serves: the refresh layout as its listener and header see it.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Only three methods, while the library's RefreshLayout also has setRefreshHeader and
 * finishLoadMore.
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Opens the header and starts a refresh, as a pull would. */
    boolean autoRefresh();

    /** Ends the running refresh and closes the header. */
    RefreshLayout finishRefresh();
}
