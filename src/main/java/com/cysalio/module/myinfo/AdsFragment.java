/*
 * Shows rotating banner ads in a LoopViewPager with a MagicIndicator below it. newInstance copies
 * the banners into the arguments, and onViewCreated reads them back, fills the inner pager adapter
 * and builds a GuideNavigator from that same adapter. Auto-scrolling runs only between onResume
 * and onPause. The inner adapter keeps one ImageView per position and sends a tap on a banner to
 * its link.
 */
package com.cysalio.module.myinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;

import com.talrera.eggdlm.R;
import com.cysalio.bean.BannerWrap;
import com.cysalio.module.base.BasePlainFragment;
import com.cysalio.module.gashapon.GuideNavigator;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.ImageUtil;
import com.cysalio.view.LoopViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AdsFragment extends BasePlainFragment {

    @BindView(R.id.loop_vp)
    LoopViewPager loopVp;
    @BindView(R.id.indy)
    MagicIndicator indy;

    private BannerPagerAdapter pagerAdapter;
    /**
     * This is the list read back from the arguments, and it is only passed to wrapItems, never
     * read directly by the pager.
     */
    private List<BannerWrap.Bean> banners;

    /**
     * The banners are kept in the arguments Bundle, so a fragment the system recreates shows them.
     */
    public static AdsFragment newInstance(List<BannerWrap.Bean> banners) {
        Bundle args = new Bundle();
        // A List is not Serializable by type, so the banners are copied into an ArrayList. The
        // beans themselves must be serializable for the Bundle to be saved.
        args.putSerializable("banners", new ArrayList<>(banners));
        AdsFragment fragment = new AdsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fr_ads;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is an unchecked cast, and getArguments is non-null only when the fragment was made
        // through newInstance.
        banners = (List<BannerWrap.Bean>) getArguments().getSerializable("banners");

        pagerAdapter = new BannerPagerAdapter();
        // The adapter's own banners list is passed to wrapItems along with the argument list.
        // getCount and instantiateItem read only that inner list, so the pager shows whatever
        // wrapItems leaves in it.
        pagerAdapter.wrapItems(pagerAdapter.banners, banners);
        loopVp.setAdapter(pagerAdapter);
        GuideNavigator guideNavigator = new GuideNavigator(getContext());
        // The navigator is built from the same adapter the pager uses, so the indicator gets its
        // pages from the same adapter as the pager. rebuild runs after setPagerAdapter.
        guideNavigator.setSpacing(3.0f).setPagerAdapter(pagerAdapter).rebuild();
        indy.setNavigator(guideNavigator);
        // bindIndicator ties the pager to the indicator so the indicator follows page changes made
        // by auto-scroll and by swipes.
        loopVp.bindIndicator(indy);
        loopVp.setIndicatorVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll stops whenever the fragment is paused.
        loopVp.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll restarts on every resume, including the first one after onViewCreated.
        loopVp.startAutoScroll();
    }

    private class BannerPagerAdapter extends PagerAdapter implements LoopViewPager.LoopAdapter {

        /**
         * One ImageView is cached per position and is never evicted, so the cache grows to at most
         * getCount entries.
         */
        private SparseArray<ImageView> views = new SparseArray<>();
        private List<BannerWrap.Bean> banners = new ArrayList<>();
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the ImageView itself, so the page key and the page view are
            // the same object.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A cached view is reused after destroyItem has removed it from the container, so
            // adding it back does not attach it twice.
            ImageView imageView = views.get(position);
            if (imageView == null) {
                imageView = (ImageView) getLayoutInflater().inflate(R.layout.ads_item_iv, container, false);
                views.put(position, imageView);
            }

            final BannerWrap.Bean bean = banners.get(position);
            // A null or empty file id skips loading, so a reused view keeps the image it showed
            // before.
            if (!TextUtils.isEmpty(bean.getFileid())) {
                ImageUtil.loadImg(getContext(), imageView, bean.getFileid());
            }

            // The listener is replaced on each instantiation and captures this position's bean,
            // and a null link is passed to jumpUrl as it is.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    APPUtils.jumpUrl(getContext(), bean.getLink());
                }
            });

            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
