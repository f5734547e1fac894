/*
 * Wires the coupon screen's indicator and pager views into the activity's fields when constructed,
 * and clears them in unbind. Each lookup is required, so a missing or mistyped view fails in the
 * constructor. unbind may run only once: the target is cleared, so a second call throws.
 */
package com.cysalio.module.myinfo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NewCouponActivity_ViewBinding implements Unbinder {
  private NewCouponActivity target;

  @UiThread
  public NewCouponActivity_ViewBinding(NewCouponActivity target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.vp = null;
  }
}
