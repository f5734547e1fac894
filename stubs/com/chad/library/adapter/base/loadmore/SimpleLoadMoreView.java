/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x
 * (com.chad.library.adapter.base.loadmore.SimpleLoadMoreView), which no registry serves: the footer a
 * BaseQuickAdapter uses when none is set, a line of text built in code ("loading" or "no more").
 */
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class SimpleLoadMoreView extends LoadMoreView {

    private final int mLoadingViewId = View.generateViewId();
    private final int mLoadEndViewId = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        FrameLayout footer = new FrameLayout(context);
        int height = (int) (40 * context.getResources().getDisplayMetrics().density);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        footer.addView(text(context, mLoadingViewId, "正在加载..."));
        footer.addView(text(context, mLoadEndViewId, "没有更多数据"));
        return footer;
    }

    private static TextView text(Context context, int id, String text) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** The footer is built in createView, not inflated. */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return mLoadingViewId;
    }

    /** This footer has no failed state. */
    @Override
    protected int getLoadFailViewId() {
        // The library's own simple footer has a load-failed view with a prompt to tap and retry.
        // Here, after loadMoreFail, the footer shows neither of its two texts, although a tap on
        // it still asks for more.
        return View.NO_ID;
    }

    @Override
    protected int getLoadEndViewId() {
        return mLoadEndViewId;
    }
}
