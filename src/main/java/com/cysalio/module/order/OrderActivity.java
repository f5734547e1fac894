/*
 * Shows the order list as four tabs over a ViewPager, with each page an OrderFragment made for its
 * index. initViews sets the pager adapter and builds the tab indicator. When the intent carries a
 * positive "pos", it also moves the pager to that page. The titles array sets both the tab count
 * and the page count, so the two always match.
 */
package com.cysalio.module.order;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.talrera.eggdlm.R;
import com.cysalio.module.base.BaseActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class OrderActivity extends BaseActivity {


    /**
     * The order here sets the index, 0 through 3, that each page passes to
     * OrderFragment.newInstance.
     */
    private String[] titles = {"全部", "待发货", "待收货", "已完成"};
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private OrderPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_order;
    }

    @Override
    protected void initViews() {
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(pagerAdapter);
        initIndicator();
        //跳转到指定页面
        int position = getIntent().getIntExtra("pos", 0);
        // Page 0 is already shown, so only positive values schedule a move. Posting to the pager
        // runs setCurrentItem after initViews has returned rather than during setup.
        if (position > 0) {
            viewpager.post(new Runnable() {
                @Override
                public void run() {
                    viewpager.setCurrentItem(position);
                }
            });
        }
    }


    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the four titles across the indicator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorBoldTitleView simplePagerTitleView = new ColorBoldTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(0xff120c20);
                simplePagerTitleView.setSelectedColor(0xffff4f5f);
                // Tapping a title moves the pager; ViewPagerHelper.bind below keeps the indicator
                // in step when the pager scrolls.
                simplePagerTitleView.setOnClickListener(view -> viewpager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width given by setLineWidth, here the
                // s49 dimension, raised by s5 and 1.5 dp thick.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(0xffff4f5f);

                indicator.setLineWidth(context.getResources().getDimensionPixelOffset(R.dimen.s49));
                indicator.setYOffset(context.getResources().getDimensionPixelOffset(R.dimen.s5));
                indicator.setLineHeight(UIUtil.dip2px(context, 1.5));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewpager);
    }

    /**
     * 订单界面Tab
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {
        /**
         * Caches each fragment by position, so repeated getItem calls for one index return the
         * same instance.
         */
        private SparseArray<Fragment> fragments = new SparseArray<>();

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // For example, the first call for position 2 creates OrderFragment.newInstance(2) and
            // stores it, and any later call for 2 returns that same fragment.
            Fragment fragment = fragments.get(position);
            if (fragment == null) {
                fragment = OrderFragment.newInstance(position);
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

}
