/*
 * Finds the dialog's views by id and type, stores them in its fields, and sends clicks on six of
 * them to onViewClicked through debouncing click listeners. Those six views are also kept here, so
 * unbind can remove their listeners. unbind sets every bound field of the dialog to null, then
 * removes the listeners and drops the kept views. It can run only once, since a second call
 * throws.
 */
package com.cysalio.module.gashapon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;
import com.cysalio.view.FrameAnimiImage;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GashaponRewardDialog_ViewBinding implements Unbinder {
  private GashaponRewardDialog target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View closeView;
  private View leftView;
  private View rightView;
  private View buttonView;
  private View tryView;
  private View button2View;

  @UiThread
  public GashaponRewardDialog_ViewBinding(final GashaponRewardDialog target, View source) {
    this.target = target;

    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    View view;
    // The view is looked up once, cast to the field's type, kept for unbind and given a listener,
    // all from the same reference.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    // A debouncing listener ignores further clicks on any debounced view until the main thread has
    // run its reset, so two fast taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views get only a typed lookup and no listener.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.frGuang = Utils.findRequiredViewAsType(source, R.id.fr_guang, "field 'frGuang'", FrameAnimiImage.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_try, "field 'tvTry' and method 'onViewClicked'");
    target.tvTry = Utils.castView(view, R.id.tv_try, "field 'tvTry'", TextView.class);
    tryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_button2, "field 'tvButton2' and method 'onViewClicked'");
    target.tvButton2 = Utils.castView(view, R.id.tv_button2, "field 'tvButton2'", TextView.class);
    button2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvNotSend has no click handler; the dialog only shows or hides it.
    target.tvNotSend = Utils.findRequiredViewAsType(source, R.id.tv_not_send, "field 'tvNotSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GashaponRewardDialog target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.ivClose = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.indicator = null;
    target.frGuang = null;
    target.tvCount = null;
    target.tvButton = null;
    target.tvTry = null;
    target.tvButton2 = null;
    target.tvNotSend = null;

    // The listeners hold the dialog, so removing them cuts the link from these views back to it.
    closeView.setOnClickListener(null);
    closeView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
    tryView.setOnClickListener(null);
    tryView = null;
    button2View.setOnClickListener(null);
    button2View = null;
  }
}
