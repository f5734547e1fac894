/*
 * A MagicIndicator tab title: a FrameLayout holding an inflated layout whose android.R.id.text1
 * TextView shows the title. The content-bound methods report where the text itself sits, so an
 * indicator can be sized to the text rather than to the whole tab. Selection callbacks switch
 * bold, activated state and optional sizes for the tab whose index matches. Enter and leave
 * callbacks blend the text color while scrolling.
 */
package com.cysalio.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TabTitleView extends FrameLayout implements net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView {

    private TextView textView;

    public TabTitleView(Context context, int resId, int index) {
        super(context);
        this.index = index;
        // The inflated layout must contain a TextView with id android.R.id.text1.
        View view = LayoutInflater.from(context).inflate(resId, this);
        textView = view.findViewById(android.R.id.text1);
    }

    protected float normalSize;
    protected float selectedSize;
    protected boolean useGradient = true;
    public void setUseGrandient(boolean use){
        useGradient = use;
    }

    public void setNormalSize(float normalSize) {
        this.normalSize = normalSize;
    }

    public void setSelectedSize(float selectedSize) {
        this.selectedSize = selectedSize;
    }

    @Override
    public int getContentLeft() {
        // Centers the measured text width on the TextView's center, in the parent's coordinates.
        // Example: tab left 100, text view left 10 and width 80, and text 40 wide give 100 + 10 +
        // 40 − 20 = 130; getContentRight gives 170.
        Rect bound = new Rect();
        textView.getPaint().getTextBounds(textView.getText().toString(), 0, textView.getText().length(), bound);
        int contentWidth = bound.width();
        return getLeft() + textView.getLeft() + textView.getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = textView.getPaint().getFontMetrics();
        // Centers the font's full top-to-bottom height within this view's own height, without
        // adding getTop.
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    /**
     * 获取内容区域的右边,即textview 的内容的右边
     */
    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        textView.getPaint().getTextBounds(textView.getText().toString(), 0, textView.getText().length(), bound);
        int contentWidth = bound.width();
        return getLeft() + textView.getLeft() + textView.getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = textView.getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    protected int selectedColor;
    protected int normalColor;

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    @Override
    public void onSelected(int id, int totalCount) {
        // Acts only when the callback's index matches this tab. A size of 0 keeps the current text
        // size.
        if (index == id) {
            textView.setActivated(true);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            if (selectedSize != 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedSize);
            }
        }
    }

    @Override
    public void onDeselected(int id, int totalCount) {
        if (index == id) {
            textView.setActivated(false);
            textView.setTypeface(Typeface.DEFAULT);
            if (normalSize != 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
            }
        }
    }

    @Override
    public void onLeave(int id, int totalCount, float leavePercent, boolean leftToRight) {
        if (useGradient) {
            // Blends from the selected to the normal color as leavePercent goes from 0 to 1,
            // reaching the halfway color at 0.5. With the gradient off, the color snaps straight
            // to normal.
            int color = net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor);
            textView.setTextColor(color);
        } else {
            textView.setTextColor(normalColor);
        }

    }

    @Override
    public void onEnter(int id, int totalCount, float enterPercent, boolean leftToRight) {
        if (useGradient) {
            // The reverse of onLeave: blends from normal toward selected as enterPercent rises, or
            // snaps to selected when the gradient is off.
            int color = net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor);
            textView.setTextColor(color);
        } else {
            textView.setTextColor(selectedColor);
        }

    }

    private final int index;

    public TextView getTextView() {
        return textView;
    }
}
