/*
 * Finds EggShowActivity's views by id and stores them in its fields, and routes clicks on the two
 * collect tabs to onViewClicked through debounced listeners. Each lookup uses the required
 * variants, which throw if an id is absent from the inflated layout. unbind clears every field set
 * here, detaches both click listeners and can run only once.
 */
package com.cysalio.module.myinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class EggShowActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fields; it becomes null on unbind, which is how a second unbind
   * is detected.
   */
  private EggShowActivity target;

  /**
   * Kept separately so unbind can still remove the click listener after the target's field is
   * nulled.
   */
  private View noCollectView;

  private View collectView;

  @UiThread
  public EggShowActivity_ViewBinding(final EggShowActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ac_egg_show_rcyc, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.egg_show_click_no_collect, "field 'clickNoCollect' and method 'onViewClicked'");
    target.clickNoCollect = view;
    this.noCollectView = view;
    // A debounced listener ignores repeat clicks until its posted re-enable runs, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.egg_show_click_collect, "field 'clickCollect' and method 'onViewClicked'");
    target.clickCollect = view;
    this.collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.eggShowRcycRoot = Utils.findRequiredViewAsType(source, R.id.egg_show_rcyc_root, "field 'eggShowRcycRoot'", RelativeLayout.class);
    target.eggShowHeadImg = Utils.findRequiredViewAsType(source, R.id.egg_show_head_img, "field 'eggShowHeadImg'", ImageView.class);
    target.tvHeadName = Utils.findRequiredViewAsType(source, R.id.egg_show_head_name, "field 'tvHeadName'", TextView.class);
    target.tvShouji = Utils.findRequiredViewAsType(source, R.id.egg_show_shouji, "field 'tvShouji'", TextView.class);
    target.tvJiqi = Utils.findRequiredViewAsType(source, R.id.egg_show_jiqi, "field 'tvJiqi'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EggShowActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.clickNoCollect = null;
    target.clickCollect = null;
    target.eggShowRcycRoot = null;
    target.eggShowHeadImg = null;
    target.tvHeadName = null;
    target.tvShouji = null;
    target.tvJiqi = null;
    target.nestedScrollView = null;

    // The listeners are cleared through the kept references, because the target's fields are
    // already null at this point.
    this.noCollectView.setOnClickListener(null);
    this.noCollectView = null;
    this.collectView.setOnClickListener(null);
    this.collectView = null;
  }
}
