/*
 * Base for screens whose layout holds a SwipeRefreshLayout with id R.id.swipe. The layout is found
 * and configured as soon as content is set; a pull or startRefresh calls onRefresh, and
 * stopRefresh cancels any pending spinner and hides it.
 */
package com.cysalio.module.base;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrera.eggdlm.R;
import com.cysalio.module.adapter.OnLoadMoreListener;

public abstract class RefreshActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    protected SwipeRefreshLayout refreshLayout;
    private View errorView;
    private View stubContent;
    private long contentReadyTime;
    private boolean refreshDone = false;


    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged runs from setContentView inside BaseActivity.onCreate, so refreshLayout
        // is ready before initViews; a layout without R.id.swipe fails with a RuntimeException.
        refreshLayout = findViewById(R.id.swipe);
        if (refreshLayout == null) {
            throw new RuntimeException("Your content must have a MultiSwipeRefreshLayout of id R.id.swipe");
        }
        final float density = getResources().getDisplayMetrics().density;
        // The pull distance is 100 dp in pixels, e.g. 300 px at density 3.
        refreshLayout.setDistanceToTriggerSync((int) (100 * density));
        initRefreshLayout(refreshLayout);
        contentReadyTime = SystemClock.elapsedRealtime();
    }

    private void initRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        // Set up SwipeRefreshLayout
        refreshLayout.setOnRefreshListener(this);
        stubContent = refreshLayout.findViewById(R.id.stub_content);
    }

    /**
     * ********** 删除所有回调 ***********
     */
    @Override
    protected void onDestroy() {
        // Removes the pending spinner task so it cannot run after the activity is destroyed.
        handler.removeCallbacks(refreshTask);
        errorView = null;
        stubContent = null;
        super.onDestroy();
    }

    private final Handler handler = new Handler();

    // Triggers a refresh and shows the spinner shortly after
    protected void startRefresh() {
        onRefresh();
        // The spinner appears only if stopRefresh has not cancelled refreshTask within 200 ms, so
        // fast loads never show it.
        handler.postDelayed(refreshTask, 200);
    }

    protected void stopRefresh() {
        handler.removeCallbacks(refreshTask);
        // Needs onContentChanged to have run first; before that refreshLayout is null.
        refreshLayout.setRefreshing(false);
        refreshDone = true;
    }


    protected void setRefreshEnabled(boolean isEnabled) {
        refreshLayout.setEnabled(isEnabled);
    }

    protected abstract void loadData();


    protected void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            showRefreshing();
        }
    };


    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showRefreshing();
            onRefresh();//重新拉取数据
            errorView.setVisibility(View.GONE);
        }
    };

}
