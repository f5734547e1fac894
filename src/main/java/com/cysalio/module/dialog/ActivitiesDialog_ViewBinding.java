/*
 * Binder for ActivitiesDialog. The constructor looks up the banner and indicator in the source
 * view and assigns them to the dialog's fields, failing if either is missing or has the wrong
 * type. unbind clears both fields and drops the target.
 */
package com.cysalio.module.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;
import com.cysalio.view.LoopViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ActivitiesDialog_ViewBinding implements Unbinder {
  private ActivitiesDialog target;

  @UiThread
  public ActivitiesDialog_ViewBinding(ActivitiesDialog target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", LoopViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesDialog target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.indicator = null;
  }
}
