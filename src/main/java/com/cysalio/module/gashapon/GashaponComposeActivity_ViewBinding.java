/*
 * Binds the three views that GashaponComposeActivity uses, looking each one up by id in the
 * inflated layout, and clears them again on unbind. findRequiredViewAsType fails at bind time if a
 * view is missing or has the wrong type, and its message names the field.
 */
package com.cysalio.module.gashapon;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;
import com.cysalio.view.CusRefreshLayout;

public class GashaponComposeActivity_ViewBinding implements Unbinder {
  private GashaponComposeActivity target;

  @UiThread
  public GashaponComposeActivity_ViewBinding(GashaponComposeActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", CusRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GashaponComposeActivity target = this.target;
    if (target == null) {
      // unbind may run only once: the first call nulls target, so a second call throws here.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rv = null;
    target.swipe = null;
    target.tvTitle = null;
  }
}
