/*
 * Generated ButterKnife binding for ConfirmBindPhoneActivity. The constructor assigns both text
 * views and routes a debounced click on the change view to onViewClicked. unbind clears the fields
 * and the listener, and it can run only once.
 */
package com.cysalio.module.myinfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class ConfirmBindPhoneActivity_ViewBinding implements Unbinder {
  private ConfirmBindPhoneActivity target;

  private View viewTvChange;

  @UiThread
  public ConfirmBindPhoneActivity_ViewBinding(final ConfirmBindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // tv_change is both a field and a click target, so it is looked up once and the same view is
    // reused for the cast and the listener.
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    // castView checks that the found view is a TextView and names the field in the exception if it
    // is not.
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    viewTvChange = view;
    // Clicks that follow each other quickly are dropped, so a double tap opens the login screen
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmBindPhoneActivity target = this.target;
    // A second unbind call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.tvChange = null;

    // The stored view reference exists only so that unbind can detach this listener.
    viewTvChange.setOnClickListener(null);
    viewTvChange = null;
  }
}
