/*
 * Shows one paged list of coupons for the tab type stored in its arguments. onViewCreated reads
 * the type, builds the adapter and prepares an empty view. A pull to refresh resets pageNum to 1
 * and calls loadCoupons to fetch that page. A load-more request advances pageNum and fetches the
 * next page to append. Both paths share pageNum, pageSize and the adapter, and handleResult
 * decides whether to replace or append rows, whether the list has ended and when the refresh
 * finishes. Refresh answers also pass the counts to the host activity's tab titles.
 */
package com.cysalio.module.myinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.eggdlm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.myinfo.CouponBean;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.ApiService;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseSmartRefreshFragment;
import com.cysalio.view.CusRefreshLayout;
import com.cysalio.view.RefreshLottieHeader;

public class CouponFragment extends BaseSmartRefreshFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.refresh_header)
    RefreshLottieHeader refreshHeader;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipe)
    CusRefreshLayout swipe;
    /**
     * Read from the arguments in onViewCreated. It is sent to getCoupons as a string, and the
     * value 1 selects the adapter's used style.
     */
    private int type;
    private CouponAdapter adapter;
    private NewCouponActivity activity;
    /**
     * One-based page index. Refresh resets it to 1, and each load-more request increments it
     * before sending its request.
     */
    private int pageNum = 1;
    /**
     * Rows requested per page, and also the threshold handleResult uses to detect the last page.
     */
    private int pageSize = 10;
    private View emptyView;

    /**
     * type is kept in the arguments bundle, so a fragment the system recreates shows the same tab.
     */
    public static CouponFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_coupon, container, false);
        ButterKnife.bind(this, view);
        // Refresh results update the tab titles when the host is a NewCouponActivity.
        activity = getActivity() instanceof NewCouponActivity ? (NewCouponActivity) getActivity() : null;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created through newInstance, otherwise getArguments() returns null
        // and this line throws.
        type = getArguments().getInt("type");
        adapter = new CouponAdapter(R.layout.item_coupon, type == 1);
        adapter.setOnLoadMoreListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);
        // Inflated with rvList as the parent only so the layout params fit. It is not attached
        // here, and setEmptyView attaches it later.
        emptyView = getLayoutInflater().inflate(R.layout.empty_recipent, rvList, false);
        ImageView pic = emptyView.findViewById(R.id.empty_pic);
        TextView tvContent = emptyView.findViewById(R.id.tv_content);
        TextView tvGo = emptyView.findViewById(R.id.empty_tv_go);
        pic.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.empty_coupon));
        tvContent.setText("暂无可用优惠券");
        tvGo.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        // Load-more stays off while the refresh is in flight, so it cannot advance pageNum during
        // the reset. It is switched back on once the refresh answer is handled.
        adapter.setEnableLoadMore(false);
        loadCoupons(true);
    }

    private void loadCoupons(final boolean isRefresh) {
        // type + "" turns the int into the string the API call expects.
        App.economicRetrofit.create(ApiService.class).getCoupons(pageNum, pageSize, type + "").enqueue(new Tcallback() {
            @Override
            public void onCallback(Object result, int code) {
                // A failed request (null result) is handled as an answer without data.
                handleResult(result == null ? new BaseEntity<CouponBean>() : (BaseEntity<CouponBean>) result, code);
            }

            public void handleResult(BaseEntity<CouponBean> result, int code) {
                // A null data counts as 0 rows, and a list of 7 counts as 7. When data is
                // non-null, its list must also be non-null or this line throws.
                int size = result.data == null ? 0 : result.data.list.isEmpty() ? 0 : result.data.list.size();
                if (isRefresh) {
                    if (result.data != null && activity != null) {
                        activity.updateTitles(result.data.noUseNum, result.data.hisNum);
                    }
                    if (size == 0) {
                        // Zero rows in an answer drop the old rows and show the empty view; a
                        // failed refresh keeps them.
                        if (result.data != null) {
                            // setNewData(null) empties the adapter so the empty view can show in
                            // place of the old rows.
                            adapter.setNewData(null);
                        }
                        adapter.setEmptyView(emptyView);
                    } else {
                        adapter.setNewData(result.data.list);
                    }
                } else {
                    if (size > 0) {
                        adapter.addData(result.data.list);
                    }
                }
                // A page shorter than pageSize is the last one
                if (size < pageSize) {
                    // true is passed only for a short first page from a refresh. For example, a
                    // refresh that returns 4 of 10 rows passes true, while a load-more page of 4
                    // rows passes false.
                    adapter.loadMoreEnd(isRefresh && pageNum == 1);
                } else {
                    adapter.loadMoreComplete();
                }
                if (isRefresh) {
                    adapter.setEnableLoadMore(true);
                    // The refresh indicator is stopped after every refresh answer, including
                    // failed ones.
                    swipe.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request, so the first load-more after a refresh asks for page 2.
        pageNum++;
        loadCoupons(false);
    }
}
