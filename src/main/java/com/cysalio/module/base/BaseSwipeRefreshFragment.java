/*
 * Base for fragments built around an androidx SwipeRefreshLayout, also taking load-more callbacks.
 * autoRefresh starts the load at once through onRefresh, while the spinner is only posted to
 * appear 200 ms later. finishLoading cancels that pending spinner if it has not shown yet and
 * switches refreshing off. It then marks the data loaded so autoRefresh does nothing afterwards.
 * The handler task is removed in onDestroyView, so it cannot touch the layout once the view is
 * gone.
 */
package com.cysalio.module.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrera.eggdlm.R;
import com.cysalio.module.adapter.OnLoadMoreListener;

public abstract class BaseSwipeRefreshFragment extends BasePlainFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    protected Handler handler = new Handler();

    protected Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            showRefreshing();
        }
    };

    protected SwipeRefreshLayout refreshLayout;

    protected boolean loaded;
    private View errorView;
    protected boolean viewCreated;

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showRefreshing();
            BaseSwipeRefreshFragment.this.onRefresh();
            errorView.setVisibility(View.GONE);
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initRefreshLayout(view);
    }

    private void initRefreshLayout(View innerView) {
        if (innerView == null) return;
        if (innerView instanceof SwipeRefreshLayout) {
            this.refreshLayout = (SwipeRefreshLayout) innerView;
        } else {
            this.refreshLayout = innerView.findViewById(R.id.swipe);
            if (this.refreshLayout == null)
                throw new RuntimeException("content must have a RefreshLayout with id of R.id.refresh_view");
        }
        // The pull distance is 100 dp converted to pixels. For example, at density 2.0 the user
        // must pull 200 px, and at 3.0, 300 px.
        float density = getResources().getDisplayMetrics().density;
        refreshLayout.setDistanceToTriggerSync((int) (100 * density));

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        autoRefresh();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        handler.removeCallbacks(refreshTask);
        super.onDestroyView();
    }

    /**
     * The load begins synchronously while the spinner waits 200 ms. A load that finishes within
     * that window calls finishLoading, which removes the task, so the spinner never flashes.
     */
    protected void autoRefresh() {
        if (!loaded) {
            handler.postDelayed(refreshTask, 200);
            onRefresh();
        }
    }

    protected void finishLoading() {
        if (refreshLayout != null) {
            // A spinner that is not showing yet means the 200 ms task may still be pending.
            // Removing it keeps the spinner from appearing after the data has already arrived.
            if (!refreshLayout.isRefreshing())
                handler.removeCallbacks(refreshTask);
            refreshLayout.setRefreshing(false);
        }
        loaded = true;
    }

    protected abstract void loadData();

    protected void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_refresh;
    }
}
