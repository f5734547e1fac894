/*
 * Binds rvList and clRoot for GashaponDetailFragment by id from the inflated layout and clears
 * them on unbind. Each lookup fails at bind time if its view is missing or has the wrong type, and
 * the message names the field.
 */
package com.cysalio.module.gashapon;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class GashaponDetailFragment_ViewBinding implements Unbinder {
  private GashaponDetailFragment target;

  @UiThread
  public GashaponDetailFragment_ViewBinding(GashaponDetailFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GashaponDetailFragment target = this.target;
    if (target == null) {
      // unbind may run only once; after the first call target is null, so a second call throws.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rvList = null;
    target.clRoot = null;
  }
}
