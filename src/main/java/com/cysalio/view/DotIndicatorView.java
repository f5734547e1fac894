/*
 * Draws a row of page-indicator items for a MagicIndicator: the selected page is a rounded rect of
 * its own size, and every other page is an oval. The item count comes from setAdapter or
 * notifyDataSetChanged. Measuring sizes the view from that count, onLayout centers the row and
 * keeps its top-left in startX/startY, and onDraw places each item from there. Scroll callbacks
 * are ignored, so the selected shape jumps to a page instead of following the drag.
 */
package com.cysalio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.cysalio.utils.APPUtils;

public class DotIndicatorView extends View implements net.lucode.hackware.magicindicator.abs.IPagerNavigator {

    private float dotSize = 10;//圆点的直径
    private float cornerRadius = 10;
    private float selectedWidth = 10;
    private float selectedHeight = 10;
    private float dotGap = 10;
    private int selectedIndex;
    private int itemCount = 0;
    private RectF selectedRect = new RectF();
    private RectF normalRect = new RectF();
    private float startX, startY;//第1个点的左上角位置
    private Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter adapter;

    /**
     * Every size comes from APPUtils.getWidth and replaces the field defaults. The rects keep
     * these sizes and are only moved with offsetTo while drawing.
     */
    public DotIndicatorView(Context context) {
        super(context);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setColor(0x8fffffff);
        selectedPaint.setColor(0xffffffff);
        dotSize = APPUtils.getWidth(context, 1.4666667f);
        dotGap = APPUtils.getWidth(context, 1.4666667f);
        cornerRadius = APPUtils.getWidth(context, 0.74666667f);
        selectedHeight = APPUtils.getWidth(context, 1.4666667f);
        selectedWidth = APPUtils.getWidth(context, 4.48f);
        normalRect.set(0, 0, dotSize, dotSize);
        selectedRect.set(0, 0, selectedWidth, selectedHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * With EXACTLY the parent's size wins; otherwise the width is the selected item plus one dot
     * and gap for each other item, rounded by adding 0.5. Example: 3 items, selected width 30, dot
     * 10 and gap 10 give 30 + 2 × 20 = 70.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            if(itemCount==0){
                result = 0;
            }else{
                result = (int) (selectedWidth + (itemCount - 1) * (dotSize + dotGap) + 0.5);
            }

        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // Takes the larger of dot and selected height so neither is clipped.
            result = (int) (Math.max(dotSize, selectedHeight) + 0.5);
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (itemCount < 1) {
            return;
        }
        float totalWidth = selectedWidth + (itemCount - 1) * (dotSize + dotGap);
        startX = (getMeasuredWidth() - totalWidth) / 2;
        // Both shapes share this top edge, which centers a dot-sized item vertically.
        startY = (getMeasuredHeight() - dotSize) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemCount < 1) return;
        float tempStartX;
        for (int i = 0; i < itemCount; i++) {
            // Each earlier item adds one gap, plus either dot widths only or the selected width
            // once. Example with the numbers above, startX 0 and page 1 selected: item 0 at 0, the
            // selected item at 10 + 10 = 20 up to 50, and item 2 at 20 + 30 + 10 = 60, ending at
            // 70.
            tempStartX = startX + i * dotGap;
            if (selectedIndex == i) {
                tempStartX += i * dotSize;
                selectedRect.offsetTo(tempStartX, startY);
                canvas.drawRoundRect(selectedRect, cornerRadius, cornerRadius, selectedPaint);
            } else {
                if (i < selectedIndex) {
                    tempStartX = tempStartX + i * dotSize;
                } else {
                    tempStartX = tempStartX + (selectedWidth + (i - 1) * dotSize);
                }
                normalRect.offsetTo(tempStartX, startY);
                canvas.drawOval(normalRect, normalPaint);
            }
        }

    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        invalidate();
    }

    @Override
    public void onAttachToMagicIndicator() {

    }

    @Override
    public void onDetachFromMagicIndicator() {

    }

    @Override
    public void notifyDataSetChanged() {
        // A new count changes the measured width and start position, so it needs a relayout; the
        // same count only needs a redraw.
        if (adapter == null) return;
        int oldCount = itemCount;
        itemCount = adapter.getCount();
        if (oldCount != itemCount) {
            requestLayout();
        } else {
            invalidate();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The adapter must be non-null because its count is read at once, and no relayout is requested
     * here.
     */
    public void setAdapter(net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        itemCount = this.adapter.getCount();
    }
}
