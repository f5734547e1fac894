/*
 * Home screen: a two-column grid of hot toys whose top item is a separately inflated header with
 * two looping banners, a row of activity icons, a newest-toys section and capsule type groups.
 * onCreate builds the adapters, onCreateView inflates the header and binds the annotated fields to
 * it, and onViewCreated wires the grid, the banners and the buttons. A refresh, manual or on a
 * login event, asks a HomeFragment parent to reload its types, sends four independent requests for
 * the header sections and fetches the hot list. A scroll listener shows a back-to-top button after
 * long scrolls.
 */
package com.cysalio.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.eggdlm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.cysalio.bean.ActionWrap;
import com.cysalio.bean.BannerWrap;
import com.cysalio.bean.CapsuleToy;
import com.cysalio.bean.HomeTypeWrap;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.ToyListWrap;
import com.cysalio.bean.ToyType;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.im.Tcallback;
import com.cysalio.module.adapter.AdapterSpanSizeLookup;
import com.cysalio.module.adapter.GridDividerDecoration;
import com.cysalio.module.base.BaseSmartRefreshFragment;
import com.cysalio.module.base.MsgEvent;
import com.cysalio.module.search.SearchActivity;
import com.cysalio.module.signin.SigninActivity;
import com.cysalio.module.system.SysMessageActivity;
import com.cysalio.utils.APPUtils;
import com.cysalio.view.LoopViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeMainFragment extends BaseSmartRefreshFragment {
    @BindView(R.id.home_banner)
    LoopViewPager homeBanner;
    @BindView(R.id.rect_banner)
    View rectBanner;
    @BindView(R.id.banner_indicator)
    MagicIndicator bannerIndicator;
    @BindView(R.id.banner2_indicator)
    MagicIndicator banner2Indicator;
    @BindView(R.id.rv_action)
    RecyclerView rvAction;
    @BindView(R.id.rv_types)
    RecyclerView rvTypes;
    @BindView(R.id.rv_newly)
    RecyclerView rvNewly;
    @BindView(R.id.banner2)
    LoopViewPager banner2;
    private View contentView;
    private HomeBannerAdapter homeBannerAdapter;
    private HomeActionAdapter actionAdapter;
    private HomeTypeAdapter typeAdapter;
    private Unbinder headerUnbinder;
    private View msgDot;
    /**
     * Copy of the last top-banner list, compared with each new response so that the adapter only
     * gets the list again when it differs by List.equals.
     */
    private List<BannerWrap.Bean> bannerList;
    /**
     * A second HomeTypeAdapter in compact mode, holding only the single newest-toys group.
     */
    private HomeTypeAdapter newlyAdapter;


    @Override
    protected int getLayoutId() {
        return 0;
    }

    public static HomeMainFragment newInstance(ToyType type) {
        Bundle bundle = new Bundle();
        HomeMainFragment fragment = new HomeMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        markLoaded();

        // Hot-list adapter with pages of 10; the header is attached to it in onViewCreated.
        toyListAdapter = new ToyAdapter(getContext());
        toyListAdapter.setPageSize(10);
        toyListAdapter.setAlwayShowEndHint(true);
        toyListAdapter.setEmptyResource(R.layout.empty_home);

        homeBannerAdapter = new HomeBannerAdapter(getContext());
        banner2Adapter = new HomeBannerAdapter(getContext());
        actionAdapter = new HomeActionAdapter(getContext());
        typeAdapter = new HomeTypeAdapter(getContext());

        newlyAdapter = new HomeTypeAdapter(getContext());
        newlyAdapter.setCompact(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A sticky registration also delivers a sticky MsgEvent posted before this view existed;
        // onDestroyView unregisters, pairing each view with one registration.
        EventBus.getDefault().registerSticky(this);
        contentView = inflater.inflate(R.layout.frag_home_main, container, false);
        // Binds to the header, not to the returned root, so the annotated fields point into
        // contentView.
        headerUnbinder = ButterKnife.bind(this, contentView);
        // The returned act_ndl layout is the fragment's root; recycle, msg_dot and the buttons are
        // found in it through findView in onViewCreated.
        return inflater.inflate(R.layout.act_ndl, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        msgDot = findView(R.id.msg_dot);
        RecyclerView rv = findView(R.id.recycle);
        // Feeds scroll deltas to scrollListener, which toggles the back-to-top button.
        rv.addOnScrollListener(scrollListener);

        fabButton = findView(R.id.bn_fab);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new AdapterSpanSizeLookup(toyListAdapter, 2));
        rv.setLayoutManager(layoutManager);
        int padding = APPUtils.getWidth(getContext(), 2f);
        int spacing = APPUtils.getWidth(getContext(), 3.2f);
        rv.addItemDecoration(new GridDividerDecoration(padding, spacing, 0, 0, layoutManager.getSpanSizeLookup()));

        // Runs after the binding done in onCreateView, since it uses the bound banner and list
        // fields.
        setupBanners(savedInstanceState);

        toyListAdapter.setTopView(contentView);
        rv.setAdapter(toyListAdapter);

        findView(R.id.bn_msg).setOnClickListener(this::onViewClicked);
        findView(R.id.bn_search).setOnClickListener(this::onViewClicked);
        findView(R.id.bn_sign).setOnClickListener(this::onViewClicked);
        fabButton.setOnClickListener(this::onViewClicked);
    }

    public void setMsgDotVisible(boolean visible) {
        // msgDot is set in onViewCreated, so this can only be called once the view exists.
        msgDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private View fabButton;
    private boolean fabVisible;

    /**
     * Scales and fades the button together to 1 or 0 over 300 ms; a request for the state already
     * set returns early, so repeated scroll callbacks do not restart the animation.
     */
    private void animateFab(boolean visible) {
        if (fabVisible == visible) return;
        fabVisible = visible;
        float targetScale = visible ? 1 : 0;
        fabButton.animate()
                .scaleX(targetScale)
                .scaleY(targetScale)
                .alpha(targetScale)
                .setInterpolator(visible ? new AccelerateDecelerateInterpolator() : new DecelerateInterpolator())
                .setDuration(300)
                .start();
    }


    /**
     * 刷新首页中除了整体scrollview外的区域数据
     */
    private void loadHomeData() {
        // Only a positive id is read as a result; position1 fills the top banner and its rect
        // background, position2 the second banner, and each is hidden when its list is empty.
        getApi().getBanners("home").enqueue(new Tcallback<BaseEntity<BannerWrap>>() {
            @Override
            public void onCallback(BaseEntity<BannerWrap> result, int id) {
                if (id > 0) {
                    BannerWrap data = result.data;
                    if (bannerList == null) bannerList = new ArrayList<>();
                    // An unchanged top-banner list is not passed to the adapter again, while the
                    // second banner is set on every response.
                    if (!bannerList.equals(data.getPosition1())) {
                        bannerList.clear();
                        bannerList.addAll(data.getPosition1());
                        homeBannerAdapter.setData(bannerList);
                    }
                    banner2Adapter.setData(data.getPosition2());
                    setViewsVisible(!data.getPosition1().isEmpty(), homeBanner, rectBanner);
                    setViewsVisible(!data.getPosition2().isEmpty(), banner2);
                }
            }
        });

        getApi().getActIcons().enqueue(new Tcallback<BaseEntity<ActionWrap>>() {
            @Override
            public void onCallback(BaseEntity<ActionWrap> result, int id) {
                if (id > 0) {
                    List<ActionWrap.Bean> list = result.data.getActivityIcons();
                    // Trims the list to whole groups of five: 12 icons give count 2, so the first
                    // 10 are shown; fewer than 5 give an empty list and the row is hidden.
                    int count = list.size() / 5;
                    List<ActionWrap.Bean> subList = list.subList(0, 5 * count);
                    actionAdapter.setNewData(subList);
                    setViewsVisible(!subList.isEmpty(), rvAction);
                }
            }
        });

        // Wraps the newest toys in one synthetic group with type id "-1" and a fixed title, so
        // newlyAdapter can render them like any type group.
        Tcallback<BaseEntity<ToyListWrap>> callback = new Tcallback<BaseEntity<ToyListWrap>>() {
            @Override
            public void onCallback(BaseEntity<ToyListWrap> result, int id) {
                if (id > 0) {
                    List<CapsuleToy> list = result.data.getList();
                    // On an empty list the section is hidden and newlyAdapter keeps whatever it
                    // held.
                    if (result.data.getList().size() == 0) rvNewly.setVisibility(View.GONE);
                    else {
                        rvNewly.setVisibility(View.VISIBLE);
                        List<HomeTypeWrap.HomeType> dataList = new ArrayList<>();
                        HomeTypeWrap.HomeType newestType = new HomeTypeWrap.HomeType();
                        newestType.setRoomVos(list);
                        newestType.setTypeId("-1");
                        newestType.setTypeName("今日上新");
                        dataList.add(newestType);
                        newlyAdapter.setRefresh(true);
                        newlyAdapter.onLoadSuccess(dataList);
                    }
                }
            }
        };
        getApi().getHomeNewest().enqueue(callback);

        getApi().getDlmCapsules().enqueue(new Tcallback<BaseEntity<HomeTypeWrap>>() {
            @Override
            public void onCallback(BaseEntity<HomeTypeWrap> result, int id) {
                if (id > 0) {
                    // Groups with no toys are gathered in the emptyTypes scratch list, removed
                    // with removeAll, and the scratch list is then cleared for the next response;
                    // an empty response still reaches setNewData.
                    if (result.data.getList().size() == 0) rvTypes.setVisibility(View.GONE);
                    else {
                        rvTypes.setVisibility(View.VISIBLE);
                        for (HomeTypeWrap.HomeType data : result.data.getList()) {
                            if (data.getRoomVos() == null || data.getRoomVos().isEmpty())
                                emptyTypes.add(data);
                        }
                        if (!emptyTypes.isEmpty()) result.data.getList().removeAll(emptyTypes);
                        emptyTypes.clear();
                    }
                    typeAdapter.setNewData(result.data.getList());
                }
            }
        });
    }

    @OnClick({})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bn_msg:
                APPUtils.startActivity(getContext(), SysMessageActivity.class);
                break;
            case R.id.bn_search:
                APPUtils.startActivity(getContext(), SearchActivity.class);
                break;
            case R.id.bn_sign:
                APPUtils.startActivity(getContext(), SigninActivity.class);
                break;
            // GridLayoutManager extends LinearLayoutManager, so the cast holds; stopping the
            // scroll first keeps a running fling from moving the list after the jump to the top.
            case R.id.bn_fab: {
                RecyclerView rv = findView(R.id.recycle);
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                rv.stopScroll();
                layoutManager.scrollToPosition(0);
            }
            break;
        }
    }

    private ToyAdapter toyListAdapter;
    private HomeBannerAdapter banner2Adapter;

    @Override
    public void onEventMainThread(MsgEvent event) {
        if (event.what == MyConstants.EVENT_LOGIN) {
            onRefresh(refreshLayout);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // The parent's types are reloaded only when this fragment sits inside a HomeFragment.
        if (getParentFragment() instanceof HomeFragment) {
            HomeFragment parentFragment = (HomeFragment) getParentFragment();
            parentFragment.loadTypes();
        }
        loadHomeData();
        // Flags the hot-list adapter for refresh before the request, the same order
        // ToyListFragment uses for its reloads.
        toyListAdapter.setRefresh(true);
        loadData();
    }

    private void setupBanners(Bundle savedInstanceState) {
        // Both banners use the s8 dimension as the gap between pages.
        int spacing = getResources().getDimensionPixelOffset(R.dimen.s8);
        homeBanner.setPageMargin(spacing);
        homeBanner.setAdapter(homeBannerAdapter);
        // Each banner adapter is given its pager and builds the navigator for its indicator, and
        // the pager is then bound to that indicator.
        homeBannerAdapter.setViewPager(homeBanner);

        bannerIndicator.setNavigator(homeBannerAdapter.createIndicator());
        homeBanner.bindIndicator(bannerIndicator);

        rvAction.setAdapter(actionAdapter);
        rvTypes.setAdapter(typeAdapter);
        rvNewly.setAdapter(newlyAdapter);

        banner2.setAdapter(banner2Adapter);
        banner2Adapter.setViewPager(banner2);
        spacing = getResources().getDimensionPixelOffset(R.dimen.s8);
        banner2.setPageMargin(spacing);
        banner2Indicator.setNavigator(banner2Adapter.createIndicator());
        banner2.bindIndicator(banner2Indicator);
    }

    /**
     * Scratch list used by the capsule-groups callback and emptied after each use.
     */
    List<HomeTypeWrap.HomeType> emptyTypes = new ArrayList<>();
    @BindView(R.id.title_hots)
    View titleHots;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Running total of vertical scroll, never below 0.
        int totalDy;

        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            totalDy = Math.max(0, totalDy + dy);

            // At the top the total is reset to 0, so drift from missed deltas cannot keep the
            // button showing.
            if (!rv.canScrollVertically(-1)) totalDy = 0;

            // Shown only once the list has scrolled past its own height. With a height of 1000, a
            // total of 1200 shows the button and scrolling back to 900 hides it. A zero height
            // before layout keeps it hidden.
            boolean visible = totalDy > rv.getHeight() && rv.getHeight() > 0;
            animateFab(visible);
        }
    };

    @Override
    protected void loadData() {
        Tcallback<BaseEntity<ToyListWrap>> callback = new Tcallback<BaseEntity<ToyListWrap>>() {
            @Override
            public void onCallback(BaseEntity<ToyListWrap> result, int id) {
                // A positive id loads the list and anything else reports an error to the adapter;
                // in both cases the hot title follows whether the adapter holds data, and
                // finishLoading runs.
                if (id > 0)
                    toyListAdapter.onLoadSuccess(result.data.getList(), false);
                else toyListAdapter.onLoadError();
                setViewsVisible(!toyListAdapter.getData().isEmpty(), titleHots);
                finishLoading();
            }
        };
        getApi().getHotList().enqueue(callback);
    }

}
