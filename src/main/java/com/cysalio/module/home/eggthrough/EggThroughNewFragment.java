/*
 * Hosts the four status tabs of capsule records: a ViewPager whose pages are
 * EggThroughItemFragment instances for statuses 1 to 4, under a MagicIndicator strip whose titles
 * carry a count for each tab. initViews builds the pager and then the indicator, and
 * ViewPagerHelper ties the two together so swipes and title taps stay in step. Child pages call
 * loadCounts when they refresh. The response rewrites tabTitles through updateCounts, and the
 * titles are redrawn from that shared array.
 */
package com.cysalio.module.home.eggthrough;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.talrera.eggdlm.R;
import com.cysalio.bean.EggThroughCountInfo;
import com.cysalio.bean.account.Account;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseFragment;
import com.cysalio.view.TabTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class EggThroughNewFragment extends BaseFragment {

    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private StatusPagerAdapter pagerAdapter;
    /**
     * Titles start with a count of 0. Both the navigator adapter and the pager's getCount read
     * this array, so its length fixes the tab count at 4. Building the titles needs App.mContext
     * to be set before this fragment is constructed.
     */
    private String[] tabTitles = {App.mContext.getString(R.string.jicunzhong, "0"), App.mContext.getString(R.string.daifahuo, "0"), App.mContext.getString(R.string.daishouhuo, "0"), App.mContext.getString(R.string.complete, "0")};
    /**
     * True while a count request is in flight. The callback clears it whether or not the request
     * succeeded.
     */
    private boolean requesting;

    @Override
    protected void initViews() {
        pagerAdapter = new StatusPagerAdapter(getChildFragmentManager());
        // With four pages, a limit of 3 keeps every page attached, so switching tabs does not
        // rebuild their lists.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(pagerAdapter);

        initIndicator();
    }

    /**
     * Several pages can refresh at once, for example after one EventBus event. The flag lets only
     * the first start a request, and the others return until its callback arrives.
     */
    public synchronized void loadCounts() {
        if (requesting) {
            return;
        }
        requesting = true;
        getApi().getEggThroughCount(Account.curSid()).enqueue(new Tcallback<BaseEntity<EggThroughCountInfo>>() {
            @Override
            public void onCallback(BaseEntity<EggThroughCountInfo> result, int code) {
                requesting = false;
                if (code > 0) {
                    updateCounts(result.data);
                }
            }
        });
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the four titles across the strip's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                TabTitleView titleView = new TabTitleView(context, R.layout.title_coupon, position);
                // The title is read from tabTitles when the view is built, so new counts appear
                // only after updateCounts asks the navigator to rebuild.
                titleView.getTextView().setText(tabTitles[position]);
                titleView.setNormalColor(0xFF120C20);
                titleView.setSelectedColor(0xFFFF4F5F);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(position);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.colorAccent));
                indicator.setLineHeight(UIUtil.dip2px(context, 1.5));
                indicator.setYOffset(UIUtil.dip2px(context, 4));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewpager);
    }

    /**
     * A null body is ignored. Otherwise count1 to count4 are written into the titles in tab order,
     * and the navigator rebuilds its title views.
     */
    public void updateCounts(EggThroughCountInfo info) {
        if (info == null) {
            return;
        }
        tabTitles[0] = getString(R.string.jicunzhong, info.count1);
        tabTitles[1] = getString(R.string.daifahuo, info.count2);
        tabTitles[2] = getString(R.string.daishouhuo, info.count3);
        tabTitles[3] = getString(R.string.complete, info.count4);
        indicator.getNavigator().notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fr_eggthrough_new;
    }

    private class StatusPagerAdapter extends FragmentPagerAdapter {

        /**
         * Caches one page per position, so getItem returns the same instance each time the same
         * position is asked for.
         */
        private SparseArray<Fragment> fragments = new SparseArray<>();

        public StatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment ft = fragments.get(position);
            if (ft == null) {
                // Positions 0 to 3 become statuses 1 to 4, and EggThroughItemFragment then turns 4
                // into -1.
                ft = EggThroughItemFragment.newInstance(position + 1);
                fragments.put(position, ft);
            }
            return ft;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }
}
