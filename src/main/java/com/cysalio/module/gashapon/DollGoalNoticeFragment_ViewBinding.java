/*
 * Binds the three views of DollGoalNoticeFragment from its inflated layout; findRequiredViewAsType
 * throws when a view is missing or has another type. unbind clears those fields and may run only
 * once.
 */
package com.cysalio.module.gashapon;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DollGoalNoticeFragment_ViewBinding implements Unbinder {
    private DollGoalNoticeFragment target;

    @UiThread
    public DollGoalNoticeFragment_ViewBinding(DollGoalNoticeFragment target, View source) {
        this.target = target;

        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.dollFrame = Utils.findRequiredViewAsType(source, R.id.doll_frame, "field 'dollFrame'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DollGoalNoticeFragment target = this.target;
        // target doubles as the bound flag: after the first unbind it is null, so a second call
        // throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHead = null;
        target.tvName = null;
        target.dollFrame = null;
    }
}
