/*
 * Screen shown after an order is sent. It posts an event, reads the orderId from the intent, shows
 * a grid of suggested toys for that order, and offers two buttons: one opens the order detail, the
 * other closes this screen.
 */
package com.cysalio.module.order;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talrera.eggdlm.R;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.ToyListWrap;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.im.Tcallback;
import com.cysalio.module.adapter.GridSpacingDecoration;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.base.MsgEvent;
import com.cysalio.module.home.ToyAdapter;
import com.cysalio.utils.APPUtils;

import de.greenrobot.event.EventBus;

public class OrderOkActivity extends BaseActivity {

  private ToyAdapter adapter;

  private String orderId;

  @BindView(R.id.send_ok_rcyc) RecyclerView recyclerView;
  @BindView(R.id.tv_go_orderdetail) TextView tv_go_orderdetail;
  @BindView(R.id.tv_back_goon) TextView tv_back_goon;

  @Override protected int getLayoutId() {
    return R.layout.ac_send_ok;
  }

  @Override protected void initViews() {
    // The event is posted before anything else in initViews, so listeners hear of it even if a
    // later step fails.
    EventBus.getDefault().post(MsgEvent.obtain(MyConstants.EVENT_FLUSH_EGG_THROUGH));
    // orderId must be read before loadToyList and before either click handler uses it. It may be
    // null if the intent lacks the extra.
    orderId = getIntent().getStringExtra("orderId");
    adapter = new ToyAdapter(this);
    // One spacing value from APPUtils.getWidth is used for all five GridSpacingDecoration
    // arguments.
    int d = APPUtils.getWidth(this, 3.0F);
    recyclerView.addItemDecoration(new GridSpacingDecoration(d, d, d, d, d));
    recyclerView.setAdapter(adapter);
    tv_go_orderdetail.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(final View v) {
        OrderDetailActivity.launch(OrderOkActivity.this, orderId);
      }
    });
    tv_back_goon.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(final View v) {
        finish();
      }
    });
    loadToyList();
  }

  private void loadToyList() {
    getApi().getGuessLikes(orderId).enqueue(new Tcallback<BaseEntity<ToyListWrap>>() {
      @Override public void onCallback(BaseEntity<ToyListWrap> v, int code) {
        // On failure nothing is done, so the grid simply stays empty.
        if (code > 0) {
          adapter.onLoadSuccess(v.data.getList());
        }
      }
    });
  }
}
