/*
 * Shows coupons in two swipeable tabs, one for available coupons and one for used coupons. A
 * FragmentPagerAdapter supplies one CouponFragment per tab, created with that tab's index. A
 * MagicIndicator CommonNavigator draws the tab titles, whose colours change with the selection,
 * and a fixed-size drawable under the selected tab. ViewPagerHelper keeps the indicator in step
 * with swipes, and tapping a title switches the page.
 */
package com.cysalio.module.myinfo;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.talrera.eggdlm.R;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.view.CommonPagerIndicator;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class CouponActivity extends BaseActivity {

    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * The length of this array sets both the number of navigator titles and the number of pager
     * pages.
     */
    private String[] tabTitles = {"可用","已用"};
    private int[] tabIndexes = {0,1};

    private TabPagerAdapter pagerAdapter;

    /**
     * viewPager must already be bound when super.onCreate returns, because it is used straight
     * after.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        initIndicator();
    }



    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override public void onPageSelected(int position) {

        }

        @Override public void onPageScrollStateChanged(int state) {

        }
    };

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the indicator's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(tabTitles[index]);
                // The dimension resource is already converted to pixels, so the size is given in
                // px to avoid scaling it a second time.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.s16));
                // ColorTransitionPagerTitleView blends between the normal and selected colours as
                // the pager scrolls between tabs.
                titleView.setSelectedColor(getResources().getColor(R.color.c_72333C));
                titleView.setNormalColor(getResources().getColor(R.color.c_B48B91));

                // The tap only moves the pager, and the indicator then follows through the
                // ViewPagerHelper binding.
                titleView.setOnClickListener(v -> {
                    selectTab(index, v);
                });
                return titleView;
            }

            private void selectTab(int index, View v) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.shape_coupon_scorll_bar));
                indicator.setMode(CommonPagerIndicator.MODE_EXACTLY);
                // The drawable size is given in dp and converted to pixels, so the bar stays 22 by
                // 2.5 dp on every screen density.
                indicator.setDrawableHeight(App.dip2px(2.5f));
                indicator.setDrawableWidth(App.dip2px(22f));
                return indicator;
            }
        });


        indicator.setNavigator(commonNavigator);
        // Without this binding the indicator would not follow swipes or page changes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_coupon;
    }

    @Override
    protected void initViews() {

    }


    private class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * The array has one slot per tab title. FragmentPagerAdapter calls getItem only when its
         * FragmentManager has no fragment for that position, and after the activity is recreated
         * this array starts empty.
         */
        Fragment[] fragments = new Fragment[tabTitles.length];

        public TabPagerAdapter(
            FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the second title.
            return position == 0 ? tabTitles[0] : tabTitles[1];
        }

        @Override
        public Fragment getItem(int position) {

            if (fragments[position] != null){
                return fragments[position];
            }

            // The position is passed on as the tab index, so 0 builds the "可用" list and 1 builds
            // the "已用" list.
            fragments[position] = CouponFragment.newInstance(position);

            return fragments[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }
}
