/*
 * Binds MixDetailActivity's fields to views in its layout and wires clicks to its two
 * onViewClicked overloads. Each clickable view gets a debouncing listener, and the view is kept in
 * a field so unbind can detach that listener later. iv_toy, base, bn_detail and bn_mix pass the
 * clicked view to onViewClicked(View). bn_record calls the overload that takes no arguments.
 * unbind nulls every field on the target and each view kept here.
 */
package com.cysalio.module.mix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;
import com.cysalio.utils.CusProgressView;

public class MixDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private MixDetailActivity target;

  private View ivToyView;

  private View baseView;

  private View bnDetailView;

  private View bnMixView;

  private View bnRecordView;

  @UiThread
  public MixDetailActivity_ViewBinding(final MixDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not present in source. The string describes the field
    // and method that need the view, for use in that error.
    view = Utils.findRequiredView(source, R.id.iv_toy, "field 'ivToy' and method 'onViewClicked'");
    target.ivToy = Utils.castView(view, R.id.iv_toy, "field 'ivToy'", ImageView.class);
    ivToyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // base is both a field and a click source, so it is stored in two places.
    view = Utils.findRequiredView(source, R.id.base, "field 'base' and method 'onViewClicked'");
    target.base = view;
    baseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvRepertory = Utils.findRequiredViewAsType(source, R.id.tv_repertory, "field 'tvRepertory'", TextView.class);
    target.tvMixLimit = Utils.findRequiredViewAsType(source, R.id.tv_mix_limit, "field 'tvMixLimit'", TextView.class);
    // labelPro is bound as a field only and gets no listener.
    target.labelPro = Utils.findRequiredViewAsType(source, R.id.label_pro, "field 'labelPro'", TextView.class);
    target.vProgress = Utils.findRequiredViewAsType(source, R.id.v_progress, "field 'vProgress'", CusProgressView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bn_detail, "method 'onViewClicked'");
    bnDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bn_mix, "method 'onViewClicked'");
    bnMixView = view;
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
        // This calls the overload with no arguments, which matches the separate
        // @OnClick(R.id.bn_record) method.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MixDetailActivity target = this.target;
    // A second call to unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivToy = null;
    target.base = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvTime = null;
    target.tvRepertory = null;
    target.tvMixLimit = null;
    target.labelPro = null;
    target.vProgress = null;
    target.rvList = null;
    target.tvProgress = null;

    // Listeners are detached before the views are dropped, so the views no longer hold a reference
    // to the activity.
    ivToyView.setOnClickListener(null);
    ivToyView = null;
    baseView.setOnClickListener(null);
    baseView = null;
    bnDetailView.setOnClickListener(null);
    bnDetailView = null;
    bnMixView.setOnClickListener(null);
    bnMixView = null;
    bnRecordView.setOnClickListener(null);
    bnRecordView = null;
  }
}
