/*
 * A horizontal row of ImageView dots, one per page, serving as a MagicIndicator pager navigator.
 * initIndicators builds the dots from the current page count, spacing and drawables, and marks the
 * first dot selected. The XML constructors call it while the count is still 0, so they add
 * nothing, and the setters only store values. Dots appear or change only on rebuild or
 * notifyDataSetChanged. onPageSelected swaps drawables so that only the given index shows the
 * selected one, then forwards the index to an optional listener.
 */
package com.cysalio.module.gashapon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrera.eggdlm.R;
import com.cysalio.view.LoopViewPager;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 页码指示器
 */
public class GuideNavigator extends LinearLayout implements net.lucode.hackware.magicindicator.abs.IPagerNavigator {

    private int pageCount;
    private float spacing;
    private OnPageSelectedListener pageListener;
    private LoopViewPager.LoopAdapter adapter;

    /**
     * Default drawables; replacing them affects only dots built afterwards or redrawn by
     * onPageSelected.
     */
    private int selectedRes = R.drawable.nd_tanchuang_jindu_1;
    private int normalRes = R.drawable.nd_tanchuang_jindu_2;

    /**
     * This constructor does not build any indicators. No dots exist until rebuild() or notifyDataSetChanged() is
     * called.
     */
    public GuideNavigator(Context context) {
        super(context);
    }

    public GuideNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIndicators();
    }

    public GuideNavigator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIndicators();
    }

    public LoopViewPager.LoopAdapter getAdapter() {
        return adapter;
    }

    public GuideNavigator setPagerAdapter(LoopViewPager.LoopAdapter adapter) {
        this.adapter = adapter;
        // Copies the real count now; later adapter changes are picked up only through
        // notifyDataSetChanged.
        pageCount = adapter.getRealCount();
        return this;
    }


    /**
     * Stores the page-selected listener.
     */
    public GuideNavigator setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.pageListener = listener;
        return this;
    }

    public GuideNavigator setSpacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    public int getPageSize() {
        return pageCount;
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }


    /**
     * The attach, detach and scroll callbacks are no-ops; only selection and data changes affect
     * the dots.
     */
    @Override
    public void onDetachFromMagicIndicator() {

    }

    private void initIndicators() {
        setOrientation(HORIZONTAL);
        // One LayoutParams instance is shared by every dot. Spacing is in dp and becomes each
        // dot's right margin, the last dot included.
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.rightMargin = UIUtil.dip2px(getContext(), spacing);
        for (int i = 0; i < pageCount; i++) {
            ImageView indicatorView = new ImageView(getContext());
            indicatorView.setLayoutParams(indicatorParams);
            indicatorView.setImageResource(i == 0 ? selectedRes : normalRes);
            addView(indicatorView);
        }
    }

    public GuideNavigator rebuild() {
        removeAllViews();
        initIndicators();
        return this;
    }

    public GuideNavigator setPageSize(int pageSize) {
        this.pageCount = pageSize;
        return this;
    }

    public GuideNavigator setNormalResource(int normalResource) {
        this.normalRes = normalResource;
        return this;
    }

    public GuideNavigator setSelectedResource(int selectedResource) {
        this.selectedRes = selectedResource;
        return this;
    }

    @Override
    public void onPageSelected(int index) {
        // Walks the first pageCount children, so at least that many ImageViews must exist; after
        // setPageSize, call rebuild first. With pageCount 3, index 1 selects the middle dot, while
        // an index outside 0..2 leaves all three normal but still reaches the listener.
        for (int i = 0, j = pageCount; i < j; i++) {
            if (i == index) {
                ((ImageView) getChildAt(i)).setImageResource(selectedRes);
            } else {
                ((ImageView) getChildAt(i)).setImageResource(normalRes);
            }
        }
        if (pageListener != null) {
            pageListener.onPageSelected(index);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Without an adapter, the count set by setPageSize is kept.
        if (adapter != null) {
            this.pageCount = adapter.getRealCount();
        }
        rebuild();
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
