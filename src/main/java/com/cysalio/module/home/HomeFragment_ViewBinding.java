/*
 * Binds HomeFragment's three required views from the inflated layout and sends search button
 * clicks to onViewClicked through a debouncing listener; unbind clears them.
 */
package com.cysalio.module.home;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View searchView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment fragment, View source) {
    target = fragment;

    View view;
    fragment.kindIndicator = Utils.findRequiredViewAsType(source, R.id.kind_indicator, "field 'kindIndicator'", MagicIndicator.class);
    fragment.kindViewpager = Utils.findRequiredViewAsType(source, R.id.kind_viewpager, "field 'kindViewpager'", ViewPager.class);
    fragment.stubError = Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'stubError'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.bn_search, "method 'onViewClicked'");
    searchView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so one tap opens the
    // search screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call to unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kindIndicator = null;
    target.kindViewpager = null;
    target.stubError = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
