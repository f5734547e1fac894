/*
 * Shows one status tab of capsule records as a three-column paged grid, and on the status-1 tab
 * lets the user pick items to ship. Each page is fetched through loadData. onRefresh resets to
 * page 1 and marks the adapter as refreshing, onLoadMore moves to the next page, and the response
 * handler reads that flag to reset the selection and switch the empty view. Taps in ItemAdapter
 * either select an item or unlock it. updateSelection keeps selectedCount, items and the bottom
 * bar in step with the adapter's selected set, and onViewClicked hands that set to
 * ApplyGoodsActivity. EventBus events trigger refreshes, and a one-minute timer re-binds the rows.
 */
package com.cysalio.module.home.eggthrough;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.cysalio.bean.EggThroughInfo;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.account.Account;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.lockBean;
import com.cysalio.im.Tcallback;
import com.cysalio.module.adapter.AdapterSpanSizeLookup;
import com.cysalio.module.adapter.GridSpacingDecoration;
import com.cysalio.module.adapter.OnLoadMoreListener;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseSmartRefreshFragment;
import com.cysalio.module.base.MsgEvent;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.module.order.ApplyGoodsActivity;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.ToastUtils2;
import com.cysalio.view.CusRefreshLayout;
import com.cysalio.view.RefreshLottieHeader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class EggThroughItemFragment extends BaseSmartRefreshFragment implements OnLoadMoreListener {

    @BindView(R.id.refresh_header)
    RefreshLottieHeader refreshHeader;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipe)
    CusRefreshLayout swipe;
    @BindView(R.id.v_bottom)
    View vBottom;
    @BindView(R.id.tv_apply_goods)
    TextView tvApplyGoods;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.ll_rank_empty)
    LinearLayout llRankEmpty;
    /**
     * Status filter sent with every list request. It is 1, 2 or 3 as passed in, or -1 in place of
     * 4 (see onCreate), and it decides the bottom bar, how rows are drawn and which events refresh
     * this tab.
     */
    private int status;
    /**
     * List handed to ApplyGoodsActivity and set only by updateSelection. After a refresh it holds
     * the fresh page while selectedCount is 0; after a tap it holds the adapter's selected items.
     */
    private ArrayList<EggThroughInfo.EggThroughItemInfo> items;
    /**
     * Read by index in setStatusText, where index 5 is the default label.
     */
    private String[] statusNames = {"等待发货", "运输途中", "已签收", "已作废", "合成消耗", "已过期"};
    /**
     * 1-based page asked for next. onLoadMore advances it, onRefresh resets it to 1, and a failed
     * request rolls it back to adapter.getPage().
     */
    private int pageIndex = 1;
    /**
     * Sent with every request and also given to the adapter through setPageSize, so both work with
     * the same page length.
     */
    private int pageSize = 13;
    private EggThroughNewFragment parentFragment;
    private ItemAdapter adapter;
    private HomeActivity homeActivity;

    public static EggThroughItemFragment newInstance(int status) {
        Bundle args = new Bundle();
        EggThroughItemFragment fragment = new EggThroughItemFragment();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A refresh also reloads the tab counts in the parent. loadCounts skips the call while an
     * earlier count request is still pending.
     */
    @Override
    protected void loadData() {
        if (adapter.isRefreshing()) {
            parentFragment.loadCounts();
        }
        getApi().getEggThroughList(Account.curSid(), pageIndex, pageSize, status).enqueue(new Tcallback<BaseEntity<EggThroughInfo>>() {
            @Override
            public void onCallback(BaseEntity<EggThroughInfo> result, int code) {
                finishLoading();
                if (code > 0 && result != null) {
                    ArrayList<EggThroughInfo.EggThroughItemInfo> list = result.data.capsules;
                    if (adapter.isRefreshing()) {
                        // On a refresh the count restarts at 0 and the adapter's selected set is
                        // cleared before the new page is added. Items chosen before the refresh
                        // are therefore not carried over.
                        updateSelection(true, list);
                        adapter.clearSelectItem();
                        // The empty view appears only when the first page comes back empty. An
                        // empty later page leaves it hidden.
                        if ((list == null || list.isEmpty()) && pageIndex == 1) {
                            llRankEmpty.setVisibility(View.VISIBLE);
                        } else {
                            llRankEmpty.setVisibility(View.GONE);
                        }
                    }
                    // Both refreshes and load-more pass through here. The refresh flag is cleared
                    // afterwards so that the next response is treated as load-more.
                    adapter.onLoadSuccess(list);
                    adapter.setRefresh(false);
                } else {
                    // A failed request ends the refresh and goes back to the pages the list holds,
                    // so the next page is neither taken for a refresh nor skipped.
                    adapter.setRefresh(false);
                    pageIndex = adapter.getPage();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        status = getArguments().getInt("status");
        // The parent creates pages with statuses 1 to 4, and the fourth tab is queried as -1. For
        // example, newInstance(4) ends with status == -1.
        if (status == 4) {
            status = -1;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The flag must be set before loadData, which reads it twice: once to reload the parent's
        // counts and once, in the callback, to reset the selection.
        adapter.setRefresh(true);
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ItemAdapter(getContext(), R.layout.fr_item_egg_through);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new AdapterSpanSizeLookup(adapter, 3));
        rvList.setLayoutManager(layoutManager);
        int edgeSpacing = APPUtils.getWidth(getContext(), 2.9f);
        int spacing = APPUtils.getWidth(getContext(), 2.7f);
        rvList.addItemDecoration(new GridSpacingDecoration(edgeSpacing, 0, spacing, 0, 0, layoutManager.getSpanSizeLookup()));
        ((SimpleItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        rvList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);
        adapter.setMultiChoiceMode(true);
        adapter.setPageSize(pageSize);
        // Starts the one-minute re-bind loop that keeps the time-left labels current; onDestroy
        // removes it.
        countdownHandler.postDelayed(countdownRefresh, 60000);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_egg_through_item, container, false);
        ButterKnife.bind(this, view);

        // Only the status-1 tab offers shipping, so only there does the bar with the apply button
        // and the selection count start out visible. updateSelection may hide it again when a
        // refreshed list is empty.
        if (status == 1) {
            showViews(vBottom, tvApplyGoods, tvChoose);
        } else {
            hideViews(vBottom, tvApplyGoods, tvChoose);
        }

        // These casts require this fragment to be a child of EggThroughNewFragment inside a
        // HomeActivity; otherwise they throw ClassCastException.
        parentFragment = (EggThroughNewFragment) getParentFragment();
        homeActivity = (HomeActivity) parentFragment.getActivity();

        return view;
    }

    @Override
    public void onLoadMore() {
        // Advances before loading. If the request fails, the callback rolls pageIndex back so the
        // same page is requested next time.
        pageIndex++;
        loadData();
    }

    /**
     * Maps an item's server status to a label and background. Statuses 3, 6 and 7 pick labels 2, 3
     * and 4, and 7 also switches to the jicun background. Any other value, including the 8 that
     * convert sets on expired items, keeps label 5 on the guoqi background.
     */
    private void setStatusText(int status, TextView tvStatus) {
        String strStatus = statusNames[5];
        int resId = R.drawable.sp_guoqi_logo;
        switch (status) {
            case 3:
                strStatus = statusNames[2];
                break;
            case 6:
                strStatus = statusNames[3];
                break;
            case 7:
                resId = R.drawable.sp_jicun_logo;
                strStatus = statusNames[4];
                break;
        }
        tvStatus.setBackgroundResource(resId);
        tvStatus.setText(strStatus);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removing the callback keeps the timer from touching the adapter after the fragment is
        // gone.
        countdownHandler.removeCallbacks(countdownRefresh);
        super.onDestroy();
    }

    //刷新状态
    @Override
    public void onEventMainThread(MsgEvent ev) {
        switch (ev.what) {
            case MyConstants.EVENT_FLUSH_EGG_THROUGH:
            case MyConstants.EVENT_GOODS_ADD:
            case MyConstants.EVENT_UPDATA_EGGSHOW:
                if (status == 1 || status == 2) {
                    onRefresh(swipe);
                }
                break;
            case MyConstants.EVENT_MIXED:
                if (status == 1 || status == -1) {
                    onRefresh(swipe);
                }
                break;
        }
    }

    @OnClick({R.id.empty_tv_go, R.id.tv_apply_goods})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.empty_tv_go:
                HomeActivity.start(getContext(), 0);
                break;
            case R.id.tv_apply_goods:
                // Shipping needs 1 to 20 selected items. With 0 or 21 selected a toast appears;
                // with 20 selected ApplyGoodsActivity opens with the selected list.
                if (selectedCount == 0) {
                    ToastUtils2.showToast(getContext(), "请至少选择一个商品!");
                } else if (selectedCount > 20) {
                    ToastUtils2.showToast(getContext(), "发货商品不能超过20个!");
                } else {
                    Intent intent = new Intent(getContext(), ApplyGoodsActivity.class);
                    intent.putParcelableArrayListExtra("list", items);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * The apply button is gated on this count, not on items.size(), because after a refresh items
     * holds the whole page.
     */
    private int selectedCount = 0;

    /**
     * With fresh set (after a refresh), this zeroes the count and hides the bar only if the new
     * page is empty. Without it (after a tap), list is the selected set: the bar shows on status 1
     * and the count becomes its size, or 0 when nothing is selected. In both cases list becomes
     * items, and tvChoose is rewritten from egg_has_choose with the count.
     */
    private void updateSelection(boolean fresh, ArrayList<EggThroughInfo.EggThroughItemInfo> list) {
        if (fresh) {
            selectedCount = 0;
            if (list == null || list.isEmpty()) {
                hideViews(vBottom, tvApplyGoods, tvChoose);
            }
        } else if (list != null && !list.isEmpty()) {
            if (status == 1) {
                showViews(vBottom, tvApplyGoods, tvChoose);
            } else {
                hideViews(vBottom, tvApplyGoods, tvChoose);
            }
            selectedCount = list.size();
        } else {
            selectedCount = 0;
        }
        items = list;

        tvChoose.setText(Html.fromHtml(getString(R.string.egg_has_choose, selectedCount)));
    }

    private Handler countdownHandler = new Handler();
    /**
     * Re-binds every row each minute so convert recomputes the time left. It re-posts itself after
     * each run until onDestroy removes it.
     */
    private Runnable countdownRefresh = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
            countdownHandler.postDelayed(this, 60 * 1000L);
        }
    };

    /**
     * A non-static inner adapter: it reads the fragment's status, homeActivity and getApi(), and
     * it calls updateSelection when an item is tapped.
     */
    private class ItemAdapter extends RecyclerAdapter<EggThroughInfo.EggThroughItemInfo> {

        public ItemAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, EggThroughInfo.EggThroughItemInfo item) {
            holder.setVisible(R.id.tv_logo, item.original == 1);
            holder.setVisible(R.id.tv_time, status == 1 || status == -1);
            holder.loadImage(R.id.rv_doll, item.img);
            holder.setText(R.id.tv_name, item.capsuleName);
            // On the shipping tab a row shows selection and lock overlays, and its time label
            // shows either the presale notice or the time left until expireTime, which is given in
            // seconds.
            if (status == 1) {
                holder.setVisible(R.id.v_check, item.isSelected());
                holder.setVisible(R.id.iv_gou, item.isSelected());
                holder.setVisible(R.id.iv_lock, item.isLock == 1);
                holder.setVisible(R.id.v_check2, item.isLock == 1);
                if (item.isPreSale == 1) {
                    holder.setText(R.id.tv_time, "预售商品暂不发货");
                    holder.setBackgroundRes(R.id.tv_time, R.drawable.sp_yushou_logo);
                } else {
                    long time = System.currentTimeMillis();
                    time = item.expireTime * 1000L - time;
                    time /= 1000;

                    // Example: 90061 s left gives day 1, hour 1 and min 1, so the label shows the
                    // day count with the expiry suffix. 3700 s left gives day 0 and shows "01:01".
                    long day = time / (24 * 3600);
                    long hour = time / 3600 % 24;
                    long min = time % 3600 / 60;
                    if (time > 0) {
                        String strTime = String.format("%02d:%02d", hour, min);
                        holder.setText(R.id.tv_time, day == 0 ? strTime : (day + "天后过期"));
                    } else {
                        holder.setText(R.id.tv_time, "已过期");
                        // Expired items are marked 8 locally, and the click handler then refuses
                        // to select them.
                        item.status = 8;
                    }
                    holder.setBackgroundRes(R.id.tv_time, R.drawable.sp_jicun_logo);
                }
            } else {
                // Tabs other than shipping show a fixed status label instead of the time left.
                setStatusText(item.status, holder.findView(R.id.tv_time));
            }

            holder.setItemOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // On the shipping tab, expired items ignore taps, and locked items are
                    // unlocked instead of being selected.
                    if (status == 1 && item.status != 8) {
                        if (item.isLock == 1) {
                            homeActivity.showLoadingProgress();
                            // Here 1 - isLock is 0, which asks the server to unlock. The lock
                            // value at send time is passed through setExtra, so on success isLock
                            // becomes 1 - 1 = 0 and only this row is re-bound.
                            getApi().lockProduct(item.catchId, 1 - item.isLock).enqueue(new Tcallback<BaseEntity<lockBean>>() {
                                @Override
                                public void onCallback(BaseEntity<lockBean> result, int code) {
                                    homeActivity.dismissLoadingProgress();
                                    if (code > 0) {
                                        item.isLock = 1 - (Integer) getExtra();
                                        ToastUtils2.showToast(App.mContext, "已解锁");
                                        notifyItemChanged(holder.getLayoutPosition());
                                    }
                                }
                            }.acceptNullData(true).setExtra(item.isLock));
                        } else {
                            if (item.isPreSale == 0) {
                                // Toggles the item and mirrors the change in the adapter's
                                // selected set. It then re-binds all rows and passes the selected
                                // set to updateSelection so that the count and the shipping list
                                // follow.
                                item.setSelected(!item.isSelected());
                                if (item.isSelected()) {
                                    adapter.setSelectItem(item);
                                } else {
                                    adapter.unSelectItem(item);
                                }
                                notifyDataSetChanged();
                                updateSelection(false, (ArrayList<EggThroughInfo.EggThroughItemInfo>) adapter.getSelectItems());
                            } else if (item.isPreSale == 1) {
                                ToastUtils2.showToast(context, "预售商品暂不支持发货");
                            }
                        }
                    } else if (status == 2) {
                        // Status 2 and 3 rows only show a hint, and taps on the -1 tab do nothing.
                        ToastUtils2.showToast(context, "准备出库，请留意系统消息");
                    } else if (status == 3) {
                        ToastUtils2.showToast(context, "正在运输途中，请保持电话畅通");
                    }
                }
            });
        }
    }
}
