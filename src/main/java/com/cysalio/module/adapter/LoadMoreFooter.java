/*
 * Drives a list footer through three states, loading, retry and end, and asks the
 * OnLoadMoreListener for the next page. Loads start when the footer view attaches to the window or
 * when reset runs. The owner must report every outcome through onLoadResult, which clears the
 * in-flight flag and picks the view to show. A result carrying the end hint blocks all further
 * loads until onLoadResult is called again without it. bind must run before any other method,
 * since every view field is set there.
 */
package com.cysalio.module.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.talrera.eggdlm.R;

/**
 * Controls the footer's loading, retry and end views. One instance is rebound to each new footer
 * view.
 */
public class LoadMoreFooter implements View.OnClickListener {
    private OnLoadMoreListener loadMoreListener;
    private View retryView;

    private View rootView;

    /**
     * Controls both attach and reset: when false, reset only hides the spinner and no load starts.
     */
    private boolean autoLoadEnabled = true;
    private boolean loading = false;
    private View loadView;
    private View endView;
    private boolean loadEnabled;
    /**
     * Set by the last onLoadResult; while true, triggerLoadMore does nothing.
     */
    private boolean endHintShown = false;

    /**
     * The loading and end-hint flags are not reset here, so rebinding one instance to a new footer
     * view carries the current state over to it.
     */
    public void bind(ViewGroup root, OnLoadMoreListener loadMoreListener) {
        rootView = root;
        // The footer layout must contain bn_load, bn_retry and end_view, or the calls below throw.
        loadView = root.findViewById(R.id.bn_load);
        retryView = root.findViewById(R.id.bn_retry);
        endView = root.findViewById(R.id.end_view);

        retryView.setOnClickListener(this);
        setOnLoadMoreListener(loadMoreListener);

        // The footer scrolling into view and attaching starts the next load while auto-load is on.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (autoLoadEnabled) {
                    retryView.setVisibility(View.GONE);
                    triggerLoadMore();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                loadView.clearAnimation();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bn_load && loadEnabled) {
            autoLoadEnabled = true;
        }
        // Any click resets the footer and, with auto-load on, starts a load.
        reset();
    }

    /**
     * Hides retry and end. With auto-load on it shows the spinner and triggers a load, which still
     * does nothing while a load is in flight or the end hint is set.
     */
    public void reset() {
        retryView.setVisibility(View.GONE);
        endView.setVisibility(View.GONE);
        if (autoLoadEnabled) {
            setLoadingVisible(true);
            triggerLoadMore();
        } else {
            setLoadingVisible(false);
        }
    }

    /**
     * Unlike onLoadResult(true, true), this leaves the end-hint flag untouched, so it changes only
     * the views and does not block later loads.
     */
    public void showEndView() {
        retryView.setVisibility(View.GONE);
        loadView.setVisibility(View.GONE);
        endView.setVisibility(View.VISIBLE);
    }

    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loadView.setVisibility(View.VISIBLE);
        } else {
            loadView.setVisibility(View.GONE);
        }
    }

    private void triggerLoadMore() {
        // The loading flag stops repeated attach events from starting overlapping loads. After the
        // end hint has been reported, no further loads start.
        if (loadMoreListener != null && !loading && !endHintShown) {
            loadMoreListener.onLoadMore();
            loading = true;
        }
    }

    public void onLoadResult(boolean success) {
        onLoadResult(success, false);
    }

    /**
     * Example: onLoadResult(true, true) shows the end view and blocks later loads; a following
     * onLoadResult(true) changes no view but lets the next attach load again.
     */
    public void onLoadResult(boolean success, boolean endHintShown) {
        // Cleared first so that a retry or the next attach can trigger again.
        loading = false;
        if (!success) {
            setLoadingVisible(false);
            endView.setVisibility(View.GONE);
            retryView.setVisibility(View.VISIBLE);
        } else {
            if (endHintShown) {
                retryView.setVisibility(View.GONE);
                loadView.setVisibility(View.GONE);
                endView.setVisibility(View.VISIBLE);
            }
        }
        // A failure passes false here, which lets loading resume after a retry.
        this.endHintShown = endHintShown;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public View getRootView() {
        return rootView;
    }
}
