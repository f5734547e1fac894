/*
 * Base for fragments whose content is, or contains, a SmartRefreshLayout. Once the view exists,
 * the fragment registers itself as that layout's refresh listener. Once the activity is created,
 * it schedules the refresh animation 200 ms later, unless data is already marked loaded.
 * Subclasses call finishLoading when their load ends; it stops the animation and sets loaded, so
 * later autoRefresh calls post nothing. onDestroyView removes the delayed task from the shared
 * handler, so it cannot fire after the view is gone.
 */
package com.cysalio.module.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;

import com.talrera.eggdlm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class BaseSmartRefreshFragment extends BasePlainFragment implements com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    protected Handler handler = new Handler();

    /**
     * Runs only through the handler. showRefreshing dereferences refreshLayout, so this task must
     * not fire before onViewCreated or after onDestroyView.
     */
    protected Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            showRefreshing();
        }
    };

    protected SmartRefreshLayout refreshLayout;

    protected boolean loaded;
    private View errorView;
    protected boolean viewCreated;

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showRefreshing();
            onRefresh(refreshLayout);
            errorView.setVisibility(View.GONE);
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initRefreshLayout(view);
    }

    /**
     * The root view may itself be the refresh layout; otherwise the layout is looked up under it
     * by R.id.swipe. A missing layout throws here rather than leaving a null field for
     * showRefreshing to hit later.
     */
    private void initRefreshLayout(View innerView) {
        if (innerView == null) return;
        if (innerView instanceof SmartRefreshLayout) {
            this.refreshLayout = (SmartRefreshLayout) innerView;
        } else {
            this.refreshLayout = innerView.findViewById(R.id.swipe);
            if (this.refreshLayout == null)
                throw new RuntimeException("content must have a RefreshLayout with id of R.id.refresh_view");
        }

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
     * Only posts the animation task; nothing in this class starts a load directly. If loaded is
     * already true, nothing is scheduled.
     */
    protected void autoRefresh() {
        if (!loaded) {
            handler.postDelayed(refreshTask, 200);
        }
    }

    protected abstract void loadData();

    /**
     * loaded is set even when no layout was found, so a later autoRefresh still posts nothing.
     */
    protected void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        loaded = true;
    }

    protected void showRefreshing() {
        refreshLayout.autoRefresh();
    }

    /**
     * Sets the flag without touching the layout, so a following autoRefresh schedules nothing and
     * no spinner is stopped.
     */
    protected void markLoaded() {
        loaded = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fr_coupon;
    }
}
