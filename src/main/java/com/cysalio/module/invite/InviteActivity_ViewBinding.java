/*
 * Wires InviteActivity to its layout. The constructor looks up each view in source by id and
 * stores it in the activity's field, and it attaches a click listener that calls onViewClicked.
 * unbind clears the fields and detaches that listener.
 */
package com.cysalio.module.invite;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  private View bnInviteView;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.tvInvite1 = Utils.findRequiredViewAsType(source, R.id.tv_invite1, "field 'tvInvite1'", TextView.class);
    target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tvCouponName'", TextView.class);
    target.tvCouponValue = Utils.findRequiredViewAsType(source, R.id.tv_coupon_value, "field 'tvCouponValue'", TextView.class);
    target.tvCouponCondition = Utils.findRequiredViewAsType(source, R.id.tv_coupon_condition, "field 'tvCouponCondition'", TextView.class);
    target.tvInvite3 = Utils.findRequiredViewAsType(source, R.id.tv_invite3, "field 'tvInvite3'", TextView.class);
    target.rvInvite = Utils.findRequiredViewAsType(source, R.id.rv_invite, "field 'rvInvite'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bn_invite, "method 'onViewClicked'");
    // Kept so unbind can remove the listener from this button.
    bnInviteView = view;
    // The debouncing listener drops rapid repeated taps, so one burst shares the poster once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInvite1 = null;
    target.tvCouponName = null;
    target.tvCouponValue = null;
    target.tvCouponCondition = null;
    target.tvInvite3 = null;
    target.rvInvite = null;

    bnInviteView.setOnClickListener(null);
    bnInviteView = null;
  }
}
