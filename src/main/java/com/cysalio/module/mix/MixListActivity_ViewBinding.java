/*
 * Binds MixListActivity's bn_rule and bn_record views to onViewClicked(View) through debouncing
 * click listeners. Each view is kept so unbind can detach its listener.
 */
package com.cysalio.module.mix;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class MixListActivity_ViewBinding implements Unbinder {
  private MixListActivity target;

  private View bnRuleView;

  private View bnRecordView;

  @UiThread
  public MixListActivity_ViewBinding(final MixListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bn_rule, "method 'onViewClicked'");
    bnRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bn_record, "method 'onViewClicked'");
    bnRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MixListActivity target = this.target;
    // unbind clears the target first, so a second call throws rather than detaching listeners that
    // are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    bnRuleView.setOnClickListener(null);
    bnRuleView = null;
    bnRecordView.setOnClickListener(null);
    bnRecordView = null;
  }
}
