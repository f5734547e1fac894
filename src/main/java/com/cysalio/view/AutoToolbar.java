/*
 * Extends Toolbar so its height can be fixed from layout_height and grows by the system status bar
 * height unless its parent fits system windows. onMeasure records that status bar height. onLayout
 * then places the children itself, without the Toolbar layout. Views resolved to left gravity run
 * forward from the left padding, right ones run backward from the right edge, and the first
 * centered one is centered across the full width. layoutVertically uses the recorded status bar
 * height to push top and centered children below the status bar.
 */
package com.cysalio.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

public class AutoToolbar extends Toolbar {
    /**
     * Set in onMeasure only when the parent does not fit system windows; otherwise it keeps its
     * previous value (zero at first), and layoutVertically still adds it.
     */
    private int statusBarHeight;
    /**
     * Zero means no fixed height; otherwise it is an EXACTLY spec built from a positive
     * layout_height.
     */
    private int fixedHeightSpec = 0;
    /**
     * Only its vertical bits are used, as the fallback in resolveVerticalGravity, which yields
     * CENTER_VERTICAL.
     */
    private int defaultGravity = Gravity.CENTER_VERTICAL | Gravity.START;
    /**
     * Scratch list reused by each gravity pass. It is cleared before each collection and after
     * onLayout, so it holds no child references between layouts.
     */
    private final ArrayList<View> alignedViews = new ArrayList<>();

    public AutoToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        readLayoutHeight(context, attrs);
    }

    public AutoToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readLayoutHeight(context, attrs);
    }

    private void readLayoutHeight(Context context, @Nullable AttributeSet attrs) {
        final TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_height});
        // getLayoutDimension returns the negative constants MATCH_PARENT or WRAP_CONTENT for those
        // values, so only a concrete size such as 56dp, read in pixels, passes the check below.
        final int height = array.getLayoutDimension(0, LayoutParams.WRAP_CONTENT);
        array.recycle();
        if (height > 0) {
            fixedHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed spec overrides the parent's: with 56dp at density 3, the content is measured
        // against exactly 168px.
        super.onMeasure(widthMeasureSpec, fixedHeightSpec > 0 ? fixedHeightSpec : heightMeasureSpec);

        // When the parent handles system window insets, the status bar space is left to it.
        // Otherwise a 72px status bar turns 168px into 240px; the width keeps its state bits,
        // while the height is rebuilt from the plain size.
        if (!((getParent() instanceof View) && ((View) getParent()).getFitsSystemWindows())) {
            statusBarHeight = getInternalDimensionSize();
            setMeasuredDimension(getMeasuredWidthAndState(), getMeasuredHeight() + statusBarHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout is not called, so every child position comes from the three gravity
        // passes below.
        final int parentWidth = getWidth();
        final int parentHeight = getHeight();

        int layoutStartLeft = getPaddingLeft();
        final int paddedRight = parentWidth - getPaddingRight();
        // Keep the right edge clear of the current right content inset.
        int layoutEndRight = Math.min(paddedRight, paddedRight - getCurrentContentInsetRight());

        // Every layoutVertically call in this method passes this zero, so its availableHeight
        // offset never applies here.
        int bottomTop = 0;

        collectViewsByGravity(alignedViews, Gravity.LEFT);
        for (int i = 0, size = alignedViews.size(); i < size; i++) {
            // Each call returns the next free left edge, so left children stack in child order.
            // With padding 16, margins 8 and width 40, the first child spans 24 to 64 and the next
            // starts at 72.
            layoutStartLeft = layoutStart(alignedViews.get(i), layoutStartLeft, bottomTop);
        }

        collectViewsByGravity(alignedViews, Gravity.RIGHT);
        for (int i = 0, size = alignedViews.size(); i < size; i++) {
            // Right children stack inward in child order, so the first collected child ends up
            // outermost on the right.
            layoutEndRight = layoutEnd(alignedViews.get(i), layoutEndRight, bottomTop);
        }

        collectViewsByGravity(alignedViews, Gravity.CENTER_HORIZONTAL);
        // Only the first centered child is placed, and other centered children get no layout here.
        // It is centered on the whole width, ignoring padding and the side children: width 1080
        // and child 300 give left 390.
        if (!alignedViews.isEmpty()) {
            final View centerView = alignedViews.get(0);
            final int w = centerView.getMeasuredWidth();
            final int h = centerView.getMeasuredHeight();
            final int bt = layoutVertically(centerView, bottomTop);
            final int l2 = (parentWidth - w) / 2;
            centerView.layout(l2, bt, l2 + w, bt + h);
        }
        alignedViews.clear();
    }

    /**
     * Layout a child of this view group from left to right. Take into account child margins.
     *
     * @param view      the child to be positioned
     * @param left      the left at which to begin the layout
     * @param bottomTop the height used for vertical alignment
     * @return the newly positioned child's right bound taking into account child's margins.
     */
    private int layoutStart(View view, int left, int bottomTop) {
        final LayoutParams lp = (LayoutParams) view.getLayoutParams();

        // A negative left margin is clamped to zero before placement, while the right margin is
        // added to the returned edge as given.
        left += Math.max(0, lp.leftMargin);
        final int top = layoutVertically(view, bottomTop);
        final int w = view.getMeasuredWidth();
        view.layout(left, top, left + w, top + view.getMeasuredHeight());
        return left + w + lp.rightMargin;
    }

    /**
     * Layout a child of this view group from right to left. Take into account child margins.
     *
     * @param view      the child to be positioned
     * @param right     the right at which to begin the layout
     * @param bottomTop the height used for vertical alignment
     * @return the newly positioned child's left bound taking into account child's margin.
     */
    private int layoutEnd(View view, int right, int bottomTop) {
        final LayoutParams lp = (LayoutParams) view.getLayoutParams();

        // Mirrors layoutStart: the leading right margin is clamped at zero, and the trailing left
        // margin is subtracted as given.
        right -= Math.max(0, lp.rightMargin);
        final int top = layoutVertically(view, bottomTop);
        final int w = view.getMeasuredWidth();
        view.layout(right - w, top, right, top + view.getMeasuredHeight());
        return right - (w + lp.leftMargin);
    }

    private void collectViewsByGravity(List<View> outViews, int gravity) {
        outViews.clear();

        final int childCount = getChildCount();
        // LEFT, RIGHT and CENTER_HORIZONTAL are already absolute, so this returns the requested
        // gravity for comparison.
        final int absGrav = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));

        outViews.clear();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Children are matched by resolved horizontal gravity. START in RTL counts as RIGHT,
            // and a child with no horizontal gravity joins the LEFT pass in LTR or the RIGHT pass
            // in RTL.
            if (isChildLaidOut(child) && resolveHorizontalGravity(lp.gravity) == absGrav) {
                outViews.add(child);
            }
        }
    }

    private boolean isChildLaidOut(View child) {
        if (child == null) {
            return false;
        }
        // INVISIBLE children still pass and take up space; only GONE children and views attached
        // elsewhere are skipped.
        return child.getParent() == this && child.getVisibility() != GONE;
    }

    /**
     * @param child
     * @param availableHeight
     * @return the top at which the child is laid out
     */
    private int layoutVertically(View child, int availableHeight) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();

        final int childHeight = child.getMeasuredHeight();

        int topMargin = 0;
        // With a positive availableHeight, a taller child shifts up by half the difference, e.g.
        // 100 against 60 moves it up 20. The centered branch ignores this offset.
        if (availableHeight > 0) {
            topMargin = (childHeight - availableHeight) / 2;
        }

        switch (resolveVerticalGravity(lp.gravity)) {
            case Gravity.TOP:
                // Top-aligned children sit below the status bar and top padding; lp.topMargin is
                // not applied here.
                return statusBarHeight + getPaddingTop() - topMargin;
            case Gravity.BOTTOM:
                return getHeight() - getPaddingBottom() - childHeight - lp.bottomMargin - topMargin;
            case Gravity.CENTER_VERTICAL:
            default:
                final int paddingTop = getPaddingTop() + statusBarHeight;
                final int paddingBottom = getPaddingBottom();
                final int height = getHeight();
                // Centers within the space below the status bar and padding: height 240, status
                // bar 72, no padding and a child of 48 give extra 60 and top 132.
                int extra = (height - paddingTop - paddingBottom - childHeight) / 2;
                // If centering leaves less room than the top margin, the margin wins. Otherwise,
                // when the room below falls short of the bottom margin, the child moves up by the
                // shortfall but never above paddingTop.
                if (extra < lp.topMargin) {
                    extra = lp.topMargin;
                } else {
                    int spare = height - paddingBottom - childHeight - extra - paddingTop;
                    if (spare < lp.bottomMargin) {
                        extra = Math.max(0, extra - (lp.bottomMargin - spare));
                    }
                }
                return paddingTop + extra;
        }
    }

    private int resolveHorizontalGravity(int gravity) {
        final int layoutDirection = ViewCompat.getLayoutDirection(this);
        // START and END become LEFT or RIGHT for the current layout direction before the vertical
        // bits are masked out.
        int absGrav = GravityCompat.getAbsoluteGravity(gravity, layoutDirection)
                & Gravity.HORIZONTAL_GRAVITY_MASK;

        switch (absGrav) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
            case Gravity.CENTER_HORIZONTAL:
                return absGrav;
            default:
                // A missing or unrecognized horizontal gravity defaults to the leading side: LEFT
                // in LTR, RIGHT in RTL.
                return layoutDirection == LAYOUT_DIRECTION_RTL ? Gravity.RIGHT : Gravity.LEFT;
        }
    }

    private int resolveVerticalGravity(int gravity) {
        final int vGrav = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        switch (vGrav) {
            case Gravity.TOP:
            case Gravity.CENTER_VERTICAL:
            case Gravity.BOTTOM:
                return vGrav;
            default:
                return defaultGravity & Gravity.VERTICAL_GRAVITY_MASK;
        }
    }

    private int getInternalDimensionSize() {
        Resources resources = getResources();
        // Looks up the framework dimension by name; a missing resource gives id 0 and a height of
        // zero.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }


}
