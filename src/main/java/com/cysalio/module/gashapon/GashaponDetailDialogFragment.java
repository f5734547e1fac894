/*
 * Bottom-sheet dialog with two tabs over a ViewPager: prize details (GashaponDetailFragment) and
 * win records (WinRecordFragment), both built from the RoomInfo given to newInstance. A
 * MagicIndicator CommonNavigator builds the tab titles and the underline, and ViewPagerHelper
 * keeps indicator and pager in step; tapping a title moves the pager. Tapping the space view
 * dismisses the dialog.
 */
package com.cysalio.module.gashapon;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ExposedDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.cysalio.bean.gashapon.RoomInfo;
import com.cysalio.module.base.App;
import com.cysalio.view.TabTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class GashaponDetailDialogFragment extends ExposedDialogFragment {

    @BindView(R.id.indicator)
    MagicIndicator indicator;

    @BindView(R.id.vp)
    ViewPager vp;

    @BindView(R.id.base)
    View base;

    private RoomInfo room;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, for the no-title flag
        // and theme to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PayBottomDialog);
    }

    /**
     * The length of tabTitles drives both the navigator's and the pager's getCount. getItem maps
     * position 0 to the details page and every other position to the win records.
     */
    private String[] tabTitles = new String[]{"奖品详情", "中奖记录"};

    public static GashaponDetailDialogFragment newInstance(RoomInfo room) {
        Bundle args = new Bundle();
        GashaponDetailDialogFragment fragment = new GashaponDetailDialogFragment();
        fragment.setArguments(args);
        // room goes into a field, and the pager reads it when it builds its pages.
        fragment.room = room;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_gashapon_detail_sheet, container, false);
        // Binding right after the inflate sets indicator, vp and base before onViewCreated uses
        // them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // index is final so the click listener below can capture it and select the
                // matching page.
                TabTitleView tabTitleView = new TabTitleView(context, R.layout.text_gashapon_detail, index);
                tabTitleView.getTextView().setText(tabTitles[index]);
                tabTitleView.setNormalColor(0xFF3A3A3A);
                tabTitleView.setSelectedColor(0xFFFF4F5F);
                // The selected tab uses the larger s15 dimension and the normal tabs use s14.
                tabTitleView.setNormalSize(getContext().getResources().getDimension(R.dimen.s14));
                tabTitleView.setSelectedSize(getContext().getResources().getDimension(R.dimen.s15));
                tabTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vp.setCurrentItem(index);
                    }
                });
                return tabTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY fixes the line at setLineWidth (24dp) instead of matching the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(getResources().getColor(R.color.colorAccent));
                indicator.setLineWidth(UIUtil.dip2px(context, 24));
                indicator.setLineHeight(UIUtil.dip2px(context, 1.5));
                indicator.setYOffset(UIUtil.dip2px(context, 9.5));
                return indicator;
            }
        });

        // The child fragment manager ties the pages to this dialog's lifecycle.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        vp.setAdapter(pagerAdapter);
        indicator.setNavigator(commonNavigator);
        // This binding makes pager scrolls and page changes move the indicator.
        ViewPagerHelper.bind(indicator, vp);

        // Only when App.isFullScreenPhone is false; otherwise the pager opens directly on the
        // first page.
        if (!App.isFullScreenPhone) {
            // select the second page, then go back to the first once the pager has been laid out
            vp.setCurrentItem(1);
            vp.post(new Runnable() {
                @Override
                public void run() {
                    vp.setCurrentItem(0);
                }
            });
        }
    }

    @OnClick({R.id.space})
    public void onViewClicked() {
        // State-loss-tolerant dismiss, so a tap that arrives after the state is saved does not
        // throw.
        dismissAllowingStateLoss();
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        private SparseArray<Fragment> fragments = new SparseArray<>();

        public TabPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its manager holds no fragment for that
            // position.
            Fragment fragment = fragments.get(position);

            if (fragment == null) {
                if (position == 0) {
                    fragment = GashaponDetailFragment.newInstance(room);
                } else {
                    // The win-record page receives only the room's id, not the whole RoomInfo.
                    fragment = WinRecordFragment.newInstance(room.roomId);
                }
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

}
