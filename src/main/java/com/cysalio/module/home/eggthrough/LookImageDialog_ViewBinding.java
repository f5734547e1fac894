/*
 * Fills LookImageDialog's ivDoll and close fields from a source view when constructed and sets
 * them back to null in unbind.
 */
package com.cysalio.module.home.eggthrough;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.talrera.eggdlm.R;

/**
 * Binds the picture and the close button. The constructor throws if either is missing, and
 * unbind throws if called twice.
 */
public class LookImageDialog_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, then set to null. That null is what makes a second unbind throw.
   */
  private LookImageDialog target;

  @UiThread
  public LookImageDialog_ViewBinding(LookImageDialog target, View source) {
    this.target = target;

    target.ivDoll = Utils.findRequiredViewAsType(source, R.id.iv_doll, "field 'ivDoll'", RoundedImageView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the views can still be nulled on it after
    // the field is null.
    LookImageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDoll = null;
    target.close = null;
  }
}
