/*
 * Fills OrderOkActivity's grid and its two button fields from the inflated layout. unbind clears
 * the same three fields. Each lookup throws if its id is missing or the view is not of the stated
 * class.
 */
package com.cysalio.module.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class OrderOkActivity_ViewBinding implements Unbinder {
  private OrderOkActivity target;

  @UiThread
  public OrderOkActivity_ViewBinding(OrderOkActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.send_ok_rcyc, "field 'recyclerView'", RecyclerView.class);
    target.tv_go_orderdetail = Utils.findRequiredViewAsType(source, R.id.tv_go_orderdetail, "field 'tv_go_orderdetail'", TextView.class);
    target.tv_back_goon = Utils.findRequiredViewAsType(source, R.id.tv_back_goon, "field 'tv_back_goon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first is what lets the next line detect a
    // repeated call.
    OrderOkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's hold on the old view tree. A field added in the
    // constructor needs a matching line here.
    target.recyclerView = null;
    target.tv_go_orderdetail = null;
    target.tv_back_goon = null;
  }
}
