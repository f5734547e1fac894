/*
 * Fetches an order's detail through the app's Retrofit ApiService when run, and from the reply
 * opens either the order detail screen for that id or the home screen with tab position 1. The
 * Context given to the constructor is the one used to start the activity inside the asynchronous
 * callback.
 */
package com.cysalio.module.system;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.order.OrderDetailBean;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.App;
import com.cysalio.module.base.ApiService;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.module.order.OrderDetailActivity;

public class OrderJumpRunnable implements Runnable {

    private final Context context;
    private final String orderId;

    public OrderJumpRunnable(Context context, String orderId) {
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        // The request is enqueued, so run() returns at once and any navigation happens later in
        // the Tcallback.
        App.retrofit.create(ApiService.class).getOrderDetail(orderId).enqueue(new Tcallback() {
            @Override
            public void onCallback(Object result, int code) {
                onOrderDetail((BaseEntity) result, code);
            }

            public void onOrderDetail(BaseEntity<OrderDetailBean> be, int id) {
                // A code of zero or below, or a null status, ends the callback without opening any
                // screen.
                if (id <= 0 || be.data.status == null)
                    return;
                // An empty but non-null status goes to the home screen; any other status opens the
                // detail screen with the same orderId under the "orderId" extra.
                if (TextUtils.isEmpty(be.data.status)) {
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.putExtra(HomeActivity.TABHOST_POS, 1);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("orderId", orderId));
                }
            }
        });
    }
}
