/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
 * registry serves. It hosts a header child (a view implementing RefreshHeader) above its content
 * child. Pulling the content down past the header's height, or autoRefresh(), opens the header and
 * calls the OnRefreshListener; finishRefresh() closes it again. The measure and can-pull checks use
 * the library's util class that ships in src/main/java (com.scwang.smartrefresh.layout.util.SmartUtil).
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.util.SmartUtil;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Supports only a pull-down header, unlike the library's layout: there is no footer or load-more
 * and no setRefreshHeader, so the header must be a child view that implements RefreshHeader.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Header height used when there is no header or it measures 0. */
    private static final float DEFAULT_HEADER_DP = 100f;
    /** How far the content can be pulled, in header heights. */
    private static final float MAX_DRAG_RATE = 2.5f;
    /** Finger travel that maps to the whole damping curve, in header heights. */
    private static final float DRAG_RANGE_RATE = 11f;
    private static final int ANIMATION_MS = 250;

    private View mHeaderView;
    private RefreshHeader mRefreshHeader;
    private View mContentView;
    private OnRefreshListener mRefreshListener;

    private final SmartUtil mDamping = new SmartUtil();
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private boolean mRefreshing;
    private int mOffset;
    private ValueAnimator mAnimator;

    private final Runnable mAutoRefresh = new Runnable() {
        @Override
        public void run() {
            if (!mRefreshing) {
                startRefresh();
            }
        }
    };

    private final Runnable mCloseHeader = new Runnable() {
        @Override
        public void run() {
            if (!mRefreshing) {
                animateTo(0);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeaderView == null && child instanceof RefreshHeader) {
                mHeaderView = child;
                mRefreshHeader = (RefreshHeader) child;
            } else if (mContentView == null) {
                mContentView = child;
            }
        }
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /**
     * Starts a refresh once the layout has run its pending work (so the header has a height): the
     * header opens and the listener is called. Does nothing while a refresh runs.
     */
    @Override
    public boolean autoRefresh() {
        if (mRefreshing) {
            return false;
        }
        removeCallbacks(mAutoRefresh);
        post(mAutoRefresh);
        return true;
    }

    /**
     * Ends the refresh: the header is told, and it closes after the delay the header asks for.
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            int delay = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(this, true);
            postDelayed(mCloseHeader, Math.max(delay, 0));
        }
        return this;
    }

    private void startRefresh() {
        mRefreshing = true;
        removeCallbacks(mCloseHeader);
        animateTo(getHeaderHeight());
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, getHeaderHeight(), getMaxDragHeight());
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private int getHeaderHeight() {
        int height = mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
        return height > 0 ? height : SmartUtil.dp2px(DEFAULT_HEADER_DP);
    }

    private int getMaxDragHeight() {
        return (int) (getHeaderHeight() * MAX_DRAG_RATE);
    }

    //<editor-fold desc="measure and layout">

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView || child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            contentWidth = Math.max(contentWidth, child.getMeasuredWidth());
            contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(contentWidth + paddingH, widthMeasureSpec);
        int height = resolveSize(contentHeight + paddingV, heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (mHeaderView != null) {
            int headerHeight = SmartUtil.measureViewHeight(mHeaderView);
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(Math.max(width - paddingH, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mHeaderView) {
                child.layout(left, top - child.getMeasuredHeight(), left + child.getMeasuredWidth(), top);
            } else {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    //</editor-fold>

    //<editor-fold desc="pulling">

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev);
                }
                if (mDragging) {
                    moveTo(pullOffset(ev.getY() - mDownY), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mOffset >= getHeaderHeight()) {
                        startRefresh();
                    } else {
                        animateTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A drag starts when the finger moves down past the touch slop, mostly vertically, while no
     * refresh runs and the content under the finger cannot scroll up any more.
     */
    private void startDragIfPulled(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (!isEnabled() || mRefreshing || dy <= mTouchSlop || Math.abs(dx) >= dy) {
            return;
        }
        if (mContentView == null || SmartUtil.canRefresh(mContentView,
                new PointF(ev.getX() - mContentView.getLeft(), ev.getY() - mContentView.getTop()))) {
            mDragging = true;
            mDownY = ev.getY() - mTouchSlop;
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        }
    }

    /** Finger travel to content offset, damped by the util's curve up to the max drag height. */
    private int pullOffset(float dy) {
        if (dy <= 0) {
            return 0;
        }
        float range = getHeaderHeight() * DRAG_RANGE_RATE;
        return (int) (getMaxDragHeight() * mDamping.getInterpolation(Math.min(dy / range, 1f)));
    }

    //</editor-fold>

    private void animateTo(int offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, offset);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.start();
    }

    private void moveTo(int offset, boolean isDragging) {
        int delta = offset - mOffset;
        if (delta == 0) {
            return;
        }
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
        if (mRefreshHeader != null) {
            int height = getHeaderHeight();
            mRefreshHeader.onMoving(isDragging, offset / (float) height, offset, height, getMaxDragHeight());
        }
    }
}
