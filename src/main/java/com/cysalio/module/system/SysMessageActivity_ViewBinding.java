/*
 * Binds the RecyclerView with id recycle into SysMessageActivity's recycle field and clears it
 * again on unbind. findRequiredViewAsType fails in the constructor if that view is missing.
 */
package com.cysalio.module.system;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class SysMessageActivity_ViewBinding implements Unbinder {
    private SysMessageActivity target;

    @UiThread
    public SysMessageActivity_ViewBinding(SysMessageActivity target, View source) {
        this.target = target;

        target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SysMessageActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycle = null;
    }
}
