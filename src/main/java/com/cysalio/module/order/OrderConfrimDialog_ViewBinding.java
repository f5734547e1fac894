/*
 * Connects an OrderConfrimDialog to its view. The constructor stores the title TextView and sends
 * clicks on v_cancel and v_sure to onViewClicked. unbind clears the field and both listeners, and
 * throws if it is called twice.
 */
package com.cysalio.module.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OrderConfrimDialog_ViewBinding implements Unbinder {
    private OrderConfrimDialog target;

    /**
     * Kept only so unbind can detach the two click listeners.
     */
    private View view2131297119;
    private View view2131297140;

    @UiThread
    public OrderConfrimDialog_ViewBinding(final OrderConfrimDialog target, View source) {
        this.target = target;

        View view;
        // The title id comes from butterknife.R, as imported in this file, while the button ids
        // come from the app's R. Each lookup throws if its view is missing.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, com.talrera.eggdlm.R.id.v_cancel, "method 'onViewClicked'");
        view2131297119 = view;
        // Debouncing lets one click through per main-thread pass, so a fast double tap on either
        // button runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, com.talrera.eggdlm.R.id.v_sure, "method 'onViewClicked'");
        view2131297140 = view;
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
        OrderConfrimDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later call fail at the check above.
        this.target = null;

        target.title = null;

        view2131297119.setOnClickListener(null);
        view2131297119 = null;
        view2131297140.setOnClickListener(null);
        view2131297140 = null;
    }
}
