/*
 * Binder for UserAdmitDialog. It finds four views, assigns them to the dialog's fields, and
 * attaches click listeners on cancel and sure that forward to onViewClicked. unbind nulls the
 * fields, detaches those listeners, and drops the target, so the views no longer reach the dialog.
 */
package com.cysalio.module.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

import me.grantland.widget.AutofitTextView;

public class UserAdmitDialog_ViewBinding implements Unbinder {
  private UserAdmitDialog target;

  /**
   * Kept apart from the target's fields so unbind can still remove the listener after those fields
   * are cleared.
   */
  private View cancelView;

  private View sureView;

  @UiThread
  public UserAdmitDialog_ViewBinding(UserAdmitDialog target, View source) {
    this.target = target;

    View view;
    target.base = Utils.findRequiredView(source, R.id.base, "field 'base'");
    target.tv_update_info = Utils.findRequiredViewAsType(source, R.id.tv_update_info, "field 'tv_update_info'", AutofitTextView.class);
    // The description names both the field and the method, and appears in the error if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.v_cancel, "field 'v_cancel' and method 'onViewClicked'");
    target.v_cancel = Utils.castView(view, R.id.v_cancel, "field 'v_cancel'", TextView.class);
    cancelView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not run onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_sure, "field 'v_sure' and method 'onViewClicked'");
    target.v_sure = Utils.castView(view, R.id.v_sure, "field 'v_sure'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAdmitDialog target = this.target;
    // The target is nulled on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.base = null;
    target.tv_update_info = null;
    target.v_cancel = null;
    target.v_sure = null;

    // Detaching the listeners stops the views from keeping a path back to the dialog after unbind.
    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
