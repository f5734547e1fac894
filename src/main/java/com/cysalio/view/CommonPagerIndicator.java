/*
 * The navigator hands over the title positions through onPositionDataProvide, the pager feeds page
 * and scroll fraction through the page callbacks, and each of these redraws. onDraw places the
 * drawable between the current title and the next one by linear interpolation of their left and
 * right edges, chosen per mode, and anchors it to the view's bottom with either the set height or
 * the drawable's own.
 */
package com.cysalio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager indicator that draws a drawable (e.g. a rounded bar) at the navigator's bottom under the
 * current title and slides it to the next title as the pager scrolls.
 */
public class CommonPagerIndicator extends View implements IPagerIndicator {

    /** The drawable spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The drawable spans the title's content (its text, for a measurable title). */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The drawable has the width set by setDrawableWidth, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    /**
     * One of the MODE_ constants; any other value behaves as MODE_MATCH_EDGE in leftOf and
     * rightOf.
     */
    private int mode = MODE_MATCH_EDGE;
    private Drawable indicatorDrawable;
    private float drawableWidth;
    private float drawableHeight;

    /**
     * Empty until the navigator provides positions; onDraw draws nothing while it is empty.
     */
    private List<PositionData> positions = new ArrayList<>();
    /**
     * Index of the page left of the scroll; positionOffset is the 0..1 fraction toward the next
     * page.
     */
    private int position;
    private float positionOffset;
    /**
     * Kept so onPageSelected knows whether a scroll is running.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonPagerIndicator(Context context) {
        super(context);
    }

    public void setIndicatorDrawable(Drawable drawable) {
        indicatorDrawable = drawable;
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /** Used in MODE_EXACTLY, in px. */
    public void setDrawableWidth(float width) {
        drawableWidth = width;
        invalidate();
    }

    /** In px; 0 uses the drawable's own height. */
    public void setDrawableHeight(float height) {
        drawableHeight = height;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // The list is kept by reference.
        positions = dataList;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    /** Moves at once only when the pager is idle; otherwise onPageScrolled moves it. */
    @Override
    public void onPageSelected(int position) {
        // While scrolling, jumping here would fight the position onPageScrolled keeps setting.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            this.position = position;
            this.positionOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    private float leftOf(PositionData data) {
        if (mode == MODE_WRAP_CONTENT) {
            return data.mContentLeft;
        } else if (mode == MODE_EXACTLY) {
            // With drawableWidth 40 and a title centred at 100 px, the drawable spans 80 to 120.
            return data.horizontalCenter() - drawableWidth / 2;
        }
        return data.mLeft;
    }

    private float rightOf(PositionData data) {
        if (mode == MODE_WRAP_CONTENT) {
            return data.mContentRight;
        } else if (mode == MODE_EXACTLY) {
            return data.horizontalCenter() + drawableWidth / 2;
        }
        return data.mRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicatorDrawable == null || positions.isEmpty()) {
            return;
        }
        int count = positions.size();
        // Clamping keeps a page index beyond the titles, or a negative one, from throwing.
        int index = Math.min(Math.max(position, 0), count - 1);
        // The last title has no next one, so it pairs with itself and the offset has no effect.
        int nextIndex = Math.min(index + 1, count - 1);
        PositionData current = positions.get(index);
        PositionData next = positions.get(nextIndex);
        // E.g. current left 0, next left 200, offset 0.25 gives left 50.
        float left = leftOf(current) + (leftOf(next) - leftOf(current)) * positionOffset;
        float right = rightOf(current) + (rightOf(next) - rightOf(current)) * positionOffset;
        float height = drawableHeight > 0 ? drawableHeight : indicatorDrawable.getIntrinsicHeight();
        int bottom = getHeight();
        // Bottom-aligned to the view; the int casts drop the fractions.
        indicatorDrawable.setBounds((int) left, (int) (bottom - height), (int) right, bottom);
        indicatorDrawable.draw(canvas);
    }
}
