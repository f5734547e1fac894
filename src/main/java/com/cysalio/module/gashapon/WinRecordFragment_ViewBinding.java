/*
 * Assigns WinRecordFragment.rvList from the inflated layout and sets it back to null in unbind. A
 * missing rv_list, or one of another type, makes findRequiredViewAsType throw, and unbinding twice
 * throws IllegalStateException.
 */
package com.cysalio.module.gashapon;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class WinRecordFragment_ViewBinding implements Unbinder {
  private WinRecordFragment target;

  @UiThread
  public WinRecordFragment_ViewBinding(WinRecordFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WinRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
