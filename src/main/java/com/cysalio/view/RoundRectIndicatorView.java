/*
 * Draws a row of rounded-rect page indicators for a MagicIndicator, all the same height, with the
 * selected page at its own width. The count comes from setAdapter, notifyDataSetChanged or
 * setItemCount. Measuring sizes the view from that count, onLayout centers the row horizontally
 * with its top at 0, and onDraw places each item from startX. Scroll callbacks are ignored, so the
 * wide item jumps between pages rather than sliding.
 */
package com.cysalio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.cysalio.utils.APPUtils;

public class RoundRectIndicatorView extends View implements net.lucode.hackware.magicindicator.abs.IPagerNavigator {

    private float normalWidth = 10;
    private float cornerRadius = 10;
    private float selectedWidth = 10;
    private float height = 10;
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
     * Sizes come from APPUtils.getWidth and replace the field defaults. The rects keep these sizes
     * and are only moved with offsetTo in onDraw.
     */
    public RoundRectIndicatorView(Context context) {
        super(context);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setColor(0x66ffffff);
        selectedPaint.setColor(0xffffffff);
        normalWidth = APPUtils.getWidth(context, 2.1333334f);
        dotGap = APPUtils.getWidth(context, 1.6f);
        cornerRadius = APPUtils.getWidth(context, 0.6f);
        height = APPUtils.getWidth(context, 0.93333334f);
        selectedWidth = APPUtils.getWidth(context, 3.2f);
        normalRect.set(0, 0, normalWidth, height);
        selectedRect.set(0, 0, selectedWidth, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * EXACTLY takes the parent's size; otherwise the width is the selected item plus one normal
     * item and gap per remaining item, rounded by the 0.5. Example: 4 items, selected 12, normal 8
     * and gap 6 give 12 + 3 × 14 = 54.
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
                result = (int) (selectedWidth + (itemCount - 1) * (normalWidth + dotGap) + 0.5);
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
            result = (int) (height + 0.5);
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (itemCount < 1) {
            return;
        }
        float totalWidth = selectedWidth + (itemCount - 1) * (normalWidth + dotGap);
        startX = (getMeasuredWidth() - totalWidth) / 2;
        // Items are top-aligned, and the measured height equals their height unless the parent
        // forces more.
        startY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemCount < 1) return;
        float tempStartX;
        for (int i = 0; i < itemCount; i++) {
            // Each earlier item adds one gap, plus either normal widths only or the selected width
            // once. Example with the numbers above, startX 0 and page 2 selected: items at 0 and 6
            // + 8 = 14, the selected item at 12 + 16 = 28 up to 40, and item 3 at 18 + 12 + 16 =
            // 46, ending at 54.
            tempStartX = startX + i * dotGap;
            if (selectedIndex == i) {
                tempStartX += i * normalWidth;
                selectedRect.offsetTo(tempStartX, startY);
                canvas.drawRoundRect(selectedRect, cornerRadius, cornerRadius, selectedPaint);
            } else {
                if (i < selectedIndex) {
                    tempStartX = tempStartX + i * normalWidth;
                } else {
                    tempStartX = tempStartX + (selectedWidth + (i - 1) * normalWidth);
                }
                normalRect.offsetTo(tempStartX, startY);
                canvas.drawRoundRect(normalRect, cornerRadius, cornerRadius, normalPaint);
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
        // A new count changes the width and start position, so it needs a relayout; the same count
        // only needs a redraw.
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
     * The adapter must be non-null because its count is read immediately, and no relayout is
     * requested here.
     */
    public void setAdapter(net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        itemCount = this.adapter.getCount();
    }

    /**
     * This only stores the count. Nothing is re-measured or redrawn, so a layout pass must follow
     * before the new count shows.
     */
    public void setItemCount(int size){
        itemCount = size;
    }
}
