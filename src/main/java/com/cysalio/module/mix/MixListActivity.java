/*
 * Lists combinable prizes in a paginated two-column grid, under a header with a banner carousel. A
 * refresh reloads the first page and the banners together, and load-more fetches the adapter's
 * next page. Tapping an item opens MixDetailActivity with the Goods in the "data" extra. After an
 * EVENT_MIXED event, posted by the detail page after a combine, the list reloads from the start.
 * The banner adapter and indicator are created with the header and updated by each refresh.
 */
package com.cysalio.module.mix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.BannerWrap;
import com.cysalio.bean.Goods;
import com.cysalio.bean.GoodsWrap;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.im.Tcallback;
import com.cysalio.module.adapter.AdapterSpanSizeLookup;
import com.cysalio.module.adapter.GridDividerDecoration;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.module.base.MsgEvent;
import com.cysalio.module.base.RefreshActivity;
import com.cysalio.module.base.WebViewActivity;
import com.cysalio.module.gashapon.GashaponComposeActivity;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.ListClassUtils;
import com.cysalio.utils.TextFormatUtils;
import com.cysalio.view.LoopViewPager;
import com.cysalio.view.RoundRectIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MixListActivity extends RefreshActivity {

    /**
     * One formatter is kept for the activity and reused for each bound item's presale date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private RecyclerAdapter<Goods> adapter;
    private BannerAdapter bannerAdapter;
    private MagicIndicator indicator;
    private View topView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_mix_list;
    }

    /**
     * The adapter must exist before the layout manager's span lookup and the header are set up,
     * because both are given the adapter. startRefresh comes last, once the list is ready.
     */
    @Override
    protected void initViews() {
        setTitle("合成列表");
        initAdapter();
        RecyclerView recyclerView = findViewById(R.id.recycle);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // The span count of 2 passed to the lookup matches the grid's column count.
        layoutManager.setSpanSizeLookup(new AdapterSpanSizeLookup(adapter, 2));
        recyclerView.setLayoutManager(layoutManager);
        int margin = APPUtils.getWidth(this, 2.93f);
        int middlePadding = APPUtils.getWidth(this, 3.47f);
        // The same span lookup is passed to the divider, so its spacing follows the grid's spans.
        recyclerView.addItemDecoration(new GridDividerDecoration(margin, middlePadding, margin, middlePadding, layoutManager.getSpanSizeLookup()));
        recyclerView.setAdapter(adapter);
        initTopView(recyclerView);
        adapter.setOnLoadMoreListener(this);
        startRefresh();
    }

    private void initAdapter() {
        adapter = new RecyclerAdapter<Goods>(this, R.layout.list_mix) {
            @Override
            protected void convert(RecyclerViewHolder helper, Goods item) {
                // The presale tag shows only for a presale time in the future. The time is
                // converted from seconds to milliseconds first, so 0 or any past time hides the
                // tag.
                helper.setVisible(R.id.tv_presell, item.getPresaleTime() * 1000L > System.currentTimeMillis());
                helper.setFormattedText(R.id.tv_presell, R.string.pre_sell, dateFormat.format(new Date(item.getPresaleTime() * 1000L)));
                helper.loadImage(R.id.iv_photo, item.getIcon());
                helper.setText(R.id.tv_name, item.getCpName());
                helper.setText(R.id.tv_price, TextFormatUtils.formatNumberString(R.string.pure_price, item.getTotalPrice()));
                helper.setItemOnClickListener(view -> openDetail(item, view));
            }

            private void openDetail(Goods item, View view) {
                Bundle bundle = new Bundle();
                // This key must match the "data" extra that MixDetailActivity reads in initViews.
                bundle.putSerializable("data", item);
                APPUtils.startActivity(context, MixDetailActivity.class, bundle);
            }

        };
    }

    /**
     * The header is inflated with the list as parent but not attached to it, then given to the
     * adapter as its top view. The indicator is kept so refreshes can hide or show it.
     */
    private void initTopView(ViewGroup parent) {
        topView = LayoutInflater.from(this).inflate(R.layout.mix_top, parent, false);
        LoopViewPager viewPager = topView.findViewById(R.id.banner);
        bannerAdapter = new BannerAdapter(this, R.layout.list_mix_banner);
        bannerAdapter.setViewPager(viewPager);
        RoundRectIndicatorView navigator = bannerAdapter.createIndicator();
        MagicIndicator magicIndicator = topView.findViewById(R.id.banner_indicator);
        magicIndicator.setNavigator(navigator);
        viewPager.setAdapter(bannerAdapter);
        viewPager.bindIndicator(magicIndicator);
        indicator = magicIndicator;
        adapter.setTopView(topView);
    }

    /**
     * Callers set the adapter's refresh flag first. The page number comes from
     * adapter.getNextPage().
     */
    @Override
    protected void loadData() {
        getApi().getCombinedProducts(adapter.getNextPage()).enqueue(new Tcallback<BaseEntity<GoodsWrap>>() {

            @Override
            public void onCallback(BaseEntity<GoodsWrap> response, int code) {
                if (code > 0) {
                    // Products pass through ListClassUtils.validateTypes before being handed to
                    // the adapter.
                    ListClassUtils.validateTypes(response.data.getProducts(), Goods.class);
                    adapter.onLoadSuccess(response.data.getProducts());
                } else {
                    adapter.onLoadError();
                }
                // stopRefresh runs on both outcomes, so the refresh spinner always ends.
                stopRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh mode is set before loadData, so the load is treated as a refresh rather than an
        // append.
        adapter.setRefresh(true);
        loadData();
        getApi().getBanners("combined").enqueue(new Tcallback<BaseEntity<BannerWrap>>() {//banner轮播

            @Override
            public void onCallback(BaseEntity<BannerWrap> response, int code) {
                if (code > 0) {
                    List<BannerWrap.Bean> bannerList = response.data.getPosition1();
                    // A missing or empty banner list becomes one default bean, so the pager still
                    // has a page, and the indicator is hidden. Otherwise the indicator shows only
                    // when there are at least two banners.
                    if (bannerList == null || bannerList.size() == 0) {
                        List<BannerWrap.Bean> defaultDatas = new ArrayList<>();
                        defaultDatas.add(new BannerWrap.Bean());
                        bannerAdapter.setData(defaultDatas);
                        setViewVisible(indicator, false);
                    } else {
                        bannerAdapter.setData(bannerList);
                        setViewVisible(indicator, bannerList.size() > 1);
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Clearing the refresh flag makes loadData continue from the adapter's next page.
        adapter.setRefresh(false);
        loadData();
    }

    /**
     * An EventBus main-thread handler. EVENT_MIXED reloads the list in refresh mode, which does
     * not refresh the banners. Other events are ignored.
     */
    public void onEventMainThread(MsgEvent event) {
        switch (event.what) {
            case MyConstants.EVENT_MIXED:
                adapter.setRefresh(true);
                loadData();
                break;
        }
    }

    @OnClick({R.id.bn_rule, R.id.bn_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bn_rule://合成规则
                WebViewActivity.start(this, "https://mix.example/protocol/composite_rule?app=ndlm");
                break;
            case R.id.bn_record://合成记录
                Bundle bundle = new Bundle();
                // The record screen receives type 1 as an int extra.
                bundle.putInt("type", 1);
                APPUtils.startActivity(this, GashaponComposeActivity.class, bundle);
                break;
        }
    }
}
