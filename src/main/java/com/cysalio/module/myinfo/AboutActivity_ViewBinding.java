/*
 * Generated ButterKnife binding for AboutActivity. The constructor assigns the version text view
 * and gives each of the three rows a debounced click listener that calls onViewClicked with the
 * tapped view. unbind clears the field and the listeners, and it can run only once.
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

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * The row views are kept only so that unbind can remove their listeners later.
   */
  private View viewRlMark;

  private View viewRlAgreement;

  private View viewRlPolicy;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the quoted field when the id is
    // missing or the view has the wrong type.
    target.tvCurVersion = Utils.findRequiredViewAsType(source, R.id.tv_cur_version, "field 'tvCurVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_mark, "method 'onViewClicked'");
    viewRlMark = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one tap
    // opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_agreement, "method 'onViewClicked'");
    viewRlAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_policy, "method 'onViewClicked'");
    viewRlPolicy = view;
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
    AboutActivity target = this.target;
    // The target is cleared before anything else, so a second unbind call reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurVersion = null;

    // Removing the listeners stops the rows from keeping a reference to the activity through the
    // anonymous listener classes.
    viewRlMark.setOnClickListener(null);
    viewRlMark = null;
    viewRlAgreement.setOnClickListener(null);
    viewRlAgreement = null;
    viewRlPolicy.setOnClickListener(null);
    viewRlPolicy = null;
  }
}
