/*
 * Connects ShareDialogFrag's @BindView fields and its onViewClicked handler to views in the
 * inflated layout, and undoes that in unbind. The constructor looks up each view by id. The three
 * tappable images get DebouncingOnClickListener instances that forward the tapped view to
 * onViewClicked, and their View references are kept here so unbind can remove the listeners.
 */
package com.cysalio.module.gashapon;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareDialogFrag_ViewBinding implements Unbinder {
  private ShareDialogFrag target;

  private View pyqView;

  private View wxView;

  private View closeView;

  @UiThread
  public ShareDialogFrag_ViewBinding(final ShareDialogFrag target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout or its view has another
    // type, so the layout must contain every id used here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, com.talrera.eggdlm.R.id.iv_wx, "field 'ivWx' and method 'onViewClicked'");
    target.ivWx = Utils.castView(view, com.talrera.eggdlm.R.id.iv_wx, "field 'ivWx'", ImageView.class);
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.talrera.eggdlm.R.id.iv_pyq, "field 'ivPyq' and method 'onViewClicked'");
    target.ivPyq = Utils.castView(view, com.talrera.eggdlm.R.id.iv_pyq, "field 'ivPyq'", ImageView.class);
    pyqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.groupWx = Utils.findRequiredViewAsType(source, com.talrera.eggdlm.R.id.group_wx, "field 'groupWx'", Group.class);
    target.groupPyq = Utils.findRequiredViewAsType(source, com.talrera.eggdlm.R.id.group_pyq, "field 'groupPyq'", Group.class);
    target.clRoot = Utils.findRequiredViewAsType(source, com.talrera.eggdlm.R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    // iv_close has no field in the fragment, only the click handler, so just its View is kept for
    // unbind.
    view = Utils.findRequiredView(source, com.talrera.eggdlm.R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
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
    ShareDialogFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call fails the check above and
    // throws instead of running twice.
    this.target = null;

    target.tvTitle = null;
    target.ivWx = null;
    target.ivPyq = null;
    target.groupWx = null;
    target.groupPyq = null;
    target.clRoot = null;

    wxView.setOnClickListener(null);
    wxView = null;
    pyqView.setOnClickListener(null);
    pyqView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
