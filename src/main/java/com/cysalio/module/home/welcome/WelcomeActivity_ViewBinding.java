/*
 * Attaches WelcomeActivity's bound fields and click handlers to the views found under a source
 * view, following the butterknife Unbinder contract. The constructor looks up each view by id,
 * casts it where a specific type is needed and assigns the activity's field. It keeps the two
 * clickable views so that unbind can detach their listeners later. Clicks on both views go through
 * DebouncingOnClickListener into onViewClicked.
 */
package com.cysalio.module.home.welcome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; unbind also sets it to null.
   */
  private View viewBgView;

  private View vJumpView;

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", ScalableVideoView.class);
    view = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg' and method 'onViewClicked'");
    target.viewBg = Utils.castView(view, R.id.view_bg, "field 'viewBg'", ImageView.class);
    viewBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
    target.tvJump = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'tvJump'", TextView.class);
    // v_jump is assigned as a plain View, so no cast is needed for vJump.
    view = Utils.findRequiredView(source, R.id.v_jump, "field 'vJump' and method 'onViewClicked'");
    target.vJump = view;
    vJumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSystemMaintain = Utils.findRequiredViewAsType(source, R.id.tv_system_maintain, "field 'tvSystemMaintain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws, because the first call sets the target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.video = null;
    target.viewBg = null;
    target.ivBottom = null;
    target.tvJump = null;
    target.vJump = null;
    target.tvSystemMaintain = null;

    // Removing the listeners means a later click cannot call back into the released activity.
    viewBgView.setOnClickListener(null);
    viewBgView = null;
    vJumpView.setOnClickListener(null);
    vJumpView = null;
  }
}
