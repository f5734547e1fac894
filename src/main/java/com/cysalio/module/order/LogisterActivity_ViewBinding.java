/*
 * Connects a LogisterActivity to its layout. The constructor fills the four view fields and sends
 * tv_copy clicks to onViewClicked. unbind clears those fields and the click listener, and after
 * that the binding cannot be used again.
 */
package com.cysalio.module.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class LogisterActivity_ViewBinding implements Unbinder {
    private LogisterActivity target;

    /**
     * Kept only so unbind can detach the listener from the tv_copy view.
     */
    private View view2131296990;

    @UiThread
    public LogisterActivity_ViewBinding(final LogisterActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the layout lacks that id or the view has a different type, so all
        // four activity fields are non-null once this constructor returns.
        target.rvExpress = Utils.findRequiredViewAsType(source, R.id.rv_express, "field 'rvExpress'", RecyclerView.class);
        target.logisterImg = Utils.findRequiredViewAsType(source, R.id.logister_img, "field 'logisterImg'", ImageView.class);
        target.tvExpress = Utils.findRequiredViewAsType(source, R.id.logister_title, "field 'tvExpress'", TextView.class);
        target.tvExpressNo = Utils.findRequiredViewAsType(source, R.id.logister_id, "field 'tvExpressNo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onViewClicked'");
        view2131296990 = view;
        // The debouncing listener lets one click through per main-thread pass, so a fast double
        // tap copies only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LogisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the exception above.
        this.target = null;

        target.rvExpress = null;
        target.logisterImg = null;
        target.tvExpress = null;
        target.tvExpressNo = null;

        view2131296990.setOnClickListener(null);
        view2131296990 = null;
    }
}
