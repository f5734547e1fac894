/*
 * Generated ButterKnife binding for AdsFragment. The constructor assigns the loop pager and the
 * indicator from the inflated view and fails if either id is missing or has the wrong type. unbind
 * clears both fields and throws if it is called a second time.
 */
package com.cysalio.module.myinfo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;
import com.cysalio.view.LoopViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AdsFragment_ViewBinding implements Unbinder {
  private AdsFragment target;

  @UiThread
  public AdsFragment_ViewBinding(AdsFragment target, View source) {
    this.target = target;

    // The quoted field name appears only in the exception thrown when the view cannot be found or
    // cast.
    target.loopVp = Utils.findRequiredViewAsType(source, R.id.loop_vp, "field 'loopVp'", LoopViewPager.class);
    target.indy = Utils.findRequiredViewAsType(source, R.id.indy, "field 'indy'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loopVp = null;
    target.indy = null;
  }
}
