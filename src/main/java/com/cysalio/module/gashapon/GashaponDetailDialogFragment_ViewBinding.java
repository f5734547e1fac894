/*
 * Binds indicator, vp and base for GashaponDetailDialogFragment and routes clicks on the space
 * view to onViewClicked through a DebouncingOnClickListener, which ignores clicks that arrive in
 * quick succession. unbind clears the fields and removes the listener.
 */
package com.cysalio.module.gashapon;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GashaponDetailDialogFragment_ViewBinding implements Unbinder {
  private GashaponDetailDialogFragment target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View spaceView;

  @UiThread
  public GashaponDetailDialogFragment_ViewBinding(final GashaponDetailDialogFragment target,
      View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.base = Utils.findRequiredView(source, R.id.base, "field 'base'");
    View view;
    // If R.id.space is missing, the description "method 'onViewClicked'" appears in the exception.
    view = Utils.findRequiredView(source, R.id.space, "method 'onViewClicked'");
    spaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GashaponDetailDialogFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.indicator = null;
    target.vp = null;
    target.base = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the cleared target.
    spaceView.setOnClickListener(null);
    spaceView = null;
  }
}
