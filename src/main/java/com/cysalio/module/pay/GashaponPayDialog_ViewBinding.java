/*
 * Binds GashaponPayDialog's view fields from an inflated layout and attaches click listeners to
 * v_jiantou, v_wx and v_alipay that call onViewClicked, and unbind undoes both. Each id is looked
 * up with a ButterKnife required lookup, which throws when the layout lacks that view. The three
 * clickable views are also kept in private fields so unbind can remove their listeners after the
 * dialog's fields are nulled. unbind works once, and a second call throws IllegalStateException.
 */
package com.cysalio.module.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class GashaponPayDialog_ViewBinding implements Unbinder {
  private GashaponPayDialog target;

  private View viewJiantou;

  private View viewAlipay;

  private View viewWx;

  @UiThread
  public GashaponPayDialog_ViewBinding(GashaponPayDialog target, View source) {
    this.target = target;

    // The quoted description only appears in the error message that a missing view produces.
    target.tvNiu = Utils.findRequiredViewAsType(source, R.id.tv_niu, "field 'tvNiu'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.tvQuan = Utils.findRequiredViewAsType(source, R.id.tv_quan, "field 'tvQuan'", TextView.class);
    target.ivJiantou = Utils.findRequiredViewAsType(source, R.id.iv_jiantou, "field 'ivJiantou'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.v_jiantou, "field 'vJiantou' and method 'onViewClicked'");
    target.vJiantou = view;
    viewJiantou = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before onViewClicked runs, in
    // addition to the dialog's own RateLimiter check on the pay views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.vTipsBg = Utils.findRequiredView(source, R.id.v_tips_bg, "field 'vTipsBg'");
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v_wx, "field 'vWx' and method 'onViewClicked'");
    target.vWx = view;
    viewWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_alipay, "field 'vAlipay' and method 'onViewClicked'");
    target.vAlipay = view;
    viewAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPayOld = Utils.findRequiredViewAsType(source, R.id.tv_pay_old, "field 'tvPayOld'", TextView.class);
    target.tvRealPay = Utils.findRequiredViewAsType(source, R.id.tv_real_pay, "field 'tvRealPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GashaponPayDialog target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call fails the check above.
    this.target = null;

    target.tvNiu = null;
    target.tvPay = null;
    target.tvQuan = null;
    target.ivJiantou = null;
    target.vJiantou = null;
    target.rv = null;
    target.vTipsBg = null;
    target.tvTips = null;
    target.vWx = null;
    target.vAlipay = null;
    target.tvPayOld = null;
    target.tvRealPay = null;

    // Removing the listener releases the reference to the dialog that the anonymous listener
    // holds.
    viewJiantou.setOnClickListener(null);
    viewJiantou = null;
    viewWx.setOnClickListener(null);
    viewWx = null;
    viewAlipay.setOnClickListener(null);
    viewAlipay = null;
  }
}
