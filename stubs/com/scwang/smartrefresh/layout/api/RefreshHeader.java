/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshHeader), which no
 * registry serves. A header is a child view of SmartRefreshLayout that implements this interface;
 * the layout shows it above the content and tells it how far it is pulled and when a refresh
 * starts and ends.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Declares only these three callbacks, while the library's RefreshHeader also requires getView,
 * getSpinnerStyle and onStateChanged, among others.
 */
public interface RefreshHeader {

    /**
     * The header moved.
     *
     * @param isDragging    true while the user's finger drags it, false while it animates
     * @param percent       offset / height: 1 is fully open, above 1 is pulled further
     * @param offset        how far the content is moved down, in px
     * @param height        the header's height, in px
     * @param maxDragHeight the furthest the content can be pulled, in px
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** A refresh started: the header stays open at its height until the refresh ends. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * The refresh ended.
     *
     * @return how long, in ms, the header stays open before it closes
     */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
