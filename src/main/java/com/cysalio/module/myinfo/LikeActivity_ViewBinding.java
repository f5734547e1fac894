/*
 * Connects LikeActivity's four view fields to the views with matching ids under a given root view,
 * and clears them on unbind. Each lookup is required, so construction fails if an id is missing or
 * its view has another type.
 */
package com.cysalio.module.myinfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;
import com.cysalio.view.CusRefreshLayout;
import com.cysalio.view.RefreshLottieHeader;

public class LikeActivity_ViewBinding implements Unbinder {
  private LikeActivity target;

  @UiThread
  public LikeActivity_ViewBinding(LikeActivity target, View source) {
    this.target = target;

    target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'refreshHeader'", RefreshLottieHeader.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", CusRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ac_like_rcyc, "field 'recyclerView'", RecyclerView.class);
    target.acLikeDelect = Utils.findRequiredViewAsType(source, R.id.ac_like_delect, "field 'acLikeDelect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshHeader = null;
    target.swipe = null;
    target.recyclerView = null;
    target.acLikeDelect = null;
  }
}
