/*
 * Binds WebViewActivity's annotated fields to views found under the source view and routes
 * share-icon clicks to onViewClicked through a debouncing listener. unbind clears every bound
 * field and that listener, so the activity no longer holds the views.
 */
package com.cysalio.module.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysalio.view.AutoToolbar;
import com.tencent.smtt.sdk.WebView;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View shareView;

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.ivTitle = Utils.findRequiredViewAsType(source, com.talrera.eggdlm.R.id.iv_title, "field 'ivTitle'", ImageView.class);
    view = Utils.findRequiredView(source, com.talrera.eggdlm.R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, com.talrera.eggdlm.R.id.iv_share, "field 'ivShare'", ImageView.class);
    shareView = view;
    // The debouncing listener drops clicks that arrive while a previous click is still being
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, com.talrera.eggdlm.R.id.toolbar, "field 'toolbar'", AutoToolbar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, com.talrera.eggdlm.R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // target is cleared on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivTitle = null;
    target.ivShare = null;
    target.toolbar = null;
    target.mWebView = null;

    shareView.setOnClickListener(null);
    shareView = null;
  }
}
