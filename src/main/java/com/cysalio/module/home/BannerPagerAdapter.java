/*
 * Backs an endless-scrolling banner with a pager adapter that inflates one item layout per page,
 * keeps pages removed from the pager for reuse, and leaves binding to subclasses through bindView.
 * setData refreshes the pages and, once setViewPager has been called, also resets the current page
 * and refreshes the pager's MagicIndicator navigator. createIndicator and createSecondaryIndicator
 * build indicator views whose page count comes from getRealCount rather than getCount.
 */
package com.cysalio.module.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.talrera.eggdlm.R;
import com.cysalio.view.DotIndicatorView;
import com.cysalio.view.LoopViewPager;
import com.cysalio.view.RoundRectIndicatorView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class BannerPagerAdapter<T> extends PagerAdapter implements LoopViewPager.LoopAdapter<T>{

    /**
     * Holds the list after wrapItems has processed the caller's data; getCount and getItem index
     * into this list.
     */
    protected List<T> items = new ArrayList<>();
    protected Context context;
    private int layoutId;

    public BannerPagerAdapter(Context context, int layoutId) {
        this.context = context;
        // A layout id of 0 selects the default banner layout, so the one-argument constructor
        // always has a layout to inflate.
        this.layoutId = layoutId != 0 ? layoutId : R.layout.list_def_banner;
    }

    public BannerPagerAdapter(Context context) {
        this(context, 0);
    }

    public void setViewPager(LoopViewPager viewPager) {
        this.viewPager = viewPager;
    }

    private LoopViewPager viewPager;

    /**
     * isForceScroll is computed before wrapItems replaces the contents, so it compares the old
     * real count with the size of the incoming list.
     */
    public void setData(List<T> items) {
        boolean isForceScroll = getRealCount() != items.size();
        wrapItems(this.items, items);
        notifyDataSetChanged();
        if (viewPager != null) {
            // Only a change in item count moves the page, without animation, to position 1 when
            // the wrapped list holds more than one entry or to 0 when it holds exactly one; an
            // empty list leaves the position alone.
            if (isForceScroll) {
                if (this.items.size() > 1) {
                    viewPager.setCurrentItem(1, false);
                } else if (this.items.size() == 1) {
                    viewPager.setCurrentItem(0, false);
                }
            }
            MagicIndicator magicIndicator = viewPager.getIndicator();
            if (magicIndicator != null) {
                magicIndicator.getNavigator().notifyDataSetChanged();
            }
        }
    }

    public void addData(List<T> items) {
        wrapItems(this.items, items);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Every page uses the same layout, so any view released by destroyItem can be reused here
        // in place of a new inflation.
        View view = recycledViews.poll();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutId, container, false);
        }
        container.addView(view);
        bindView(view, position);
        return view;
    }

    protected abstract void bindView(View view, int position);

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        // Each removed page goes into the pool that instantiateItem draws from next.
        recycledViews.add(view);
    }

    private LinkedList<View> recycledViews = new LinkedList<>();

    public RoundRectIndicatorView createIndicator() {
        RoundRectIndicatorView indicator = new RoundRectIndicatorView(context);
        // The navigator adapter reports getRealCount as its page count and supplies no indicator
        // or title views.
        indicator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return getRealCount();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                return null;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
                return null;
            }
        });
        return indicator;
    }

    public DotIndicatorView createSecondaryIndicator() {
        DotIndicatorView indicator = new DotIndicatorView(context);
        // Mirrors createIndicator for the dot-style view, with the same page count from
        // getRealCount.
        indicator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return getRealCount();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                return null;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
                return null;
            }
        });
        return indicator;
    }
}
