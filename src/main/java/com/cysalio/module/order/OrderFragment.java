/*
 * Shows one page of orders in a swipe-to-refresh list. The page index comes from the fragment
 * arguments. onViewCreated wires the adapter and immediately refreshes. Refresh and load-more both
 * set the adapter's refresh flag and then call loadData, which requests the next page and passes
 * the result, or a failure, back to the adapter.
 */
package com.cysalio.module.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrera.eggdlm.R;
import com.cysalio.bean.OrderBean;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.im.Tcallback;
import com.cysalio.module.adapter.LinearDivider;
import com.cysalio.module.base.BaseSwipeRefreshFragment;
import com.cysalio.utils.ListClassUtils;

public class OrderFragment extends BaseSwipeRefreshFragment {

  /**
   * Read from the arguments in onViewCreated, so the fragment must be created through newInstance
   * or getArguments is null there.
   */
  private int position;
  private OrderListAdapter adapter;
  private int limit = 20;

  public static OrderFragment newInstance(int position) {
    Bundle bundle = new Bundle();
    bundle.putInt("position", position);
    OrderFragment fragment = new OrderFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @BindView(R.id.rv_order) RecyclerView rvOrder;


  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fr_order, container, false);
    // Binds rvOrder before onViewCreated needs it.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    position = getArguments().getInt("position");
    adapter = new OrderListAdapter(getContext(), R.layout.fr_oder_item);
    rvOrder.setLayoutManager(new LinearLayoutManager(getContext()));
    rvOrder.setAdapter(adapter);
    int p = getResources().getDimensionPixelSize(R.dimen.s10);
    rvOrder.addItemDecoration(new LinearDivider(p, p));

    // The adapter is given its page size here. The limit field is not used in the code shown.
    adapter.setPageSize(15);
    adapter.setShowEndHint(true);
    adapter.setOnLoadMoreListener(this);
    // The first load happens as soon as the view exists, so it takes the refresh path.
    onRefresh();
  }

  @Override protected int getLayoutId() {
    return 0;
  }

  @Override protected void loadData() {
    // position + 1 is added as ints before being joined with the empty string, so position 2 is
    // sent as "3", not "21".
    getApi().getOrderList(position + 1 + "", adapter.getNextPage()).enqueue(new Tcallback<BaseEntity<OrderBean>>() {
      @Override public void onCallback(BaseEntity<OrderBean> v, int code) {
        // A positive code counts as success. The list is checked with validateTypes before the
        // adapter takes it.
        if (code > 0) {
          ListClassUtils.validateTypes(v.data.list, OrderBean.OrderDetailInfo.class, OrderBean.OrderDetailInfo.Inner.class);
          adapter.onLoadSuccess(v.data.list);
        } else {
          adapter.onLoadError();
        }
        // Runs on both success and failure, so the loading state always ends.
        finishLoading();
      }
    });
  }

  @Override public void onRefresh() {
    // The flag is set before loadData, so it is already in place when loadData reads getNextPage.
    adapter.setRefresh(true);
    loadData();
  }

  @Override public void onLoadMore() {
    adapter.setRefresh(false);
    loadData();
  }
}
