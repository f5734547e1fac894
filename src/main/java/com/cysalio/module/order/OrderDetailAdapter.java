/*
 * Adapter for a list of OrderDetailBean rows. Each bind gives the row's nested RecyclerView a
 * fresh vertical LinearLayoutManager.
 */
package com.cysalio.module.order;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.eggdlm.R;
import com.cysalio.bean.order.OrderDetailBean;

public class OrderDetailAdapter extends BaseQuickAdapter<OrderDetailBean, BaseViewHolder> {

  @Override protected void convert(final BaseViewHolder helper, final OrderDetailBean item) {
    // Binding is delegated to a protected method so that a subclass can override it.
    bindOrderDetail(helper, item);
  }

  protected void bindOrderDetail(final BaseViewHolder helper, final OrderDetailBean item) {
    // A new layout manager is set on every bind, replacing any previous one when a row is reused.
    RecyclerView recyclerView = helper.getView(R.id.item_order_detail_rcyc);
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
  }

  protected OrderDetailAdapter() {
    super(0);
  }
}
