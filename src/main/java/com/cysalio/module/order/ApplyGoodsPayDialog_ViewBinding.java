/*
 * Connects an ApplyGoodsPayDialog to its inflated view. The constructor stores the price TextView
 * in tvPrice and sends clicks on v_wx and v_alipay to onViewClicked. unbind undoes all of this and
 * can run only once.
 */
package com.cysalio.module.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class ApplyGoodsPayDialog_ViewBinding implements Unbinder {
    private ApplyGoodsPayDialog target;

    /**
     * Both view fields are kept only so unbind can remove their click listeners.
     */
    private View view2131297145;
    private View view2131297114;

    @UiThread
    public ApplyGoodsPayDialog_ViewBinding(final ApplyGoodsPayDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the layout has no tv_price view or that view is not a
        // TextView.
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.v_wx, "method 'onViewClicked'");
        view2131297145 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread runs its
        // re-enable post, so a fast double tap reaches onViewClicked once. The dialog's own rate
        // check runs after this.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_alipay, "method 'onViewClicked'");
        view2131297114 = view;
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
        ApplyGoodsPayDialog target = this.target;
        // A second unbind call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPrice = null;

        view2131297145.setOnClickListener(null);
        view2131297145 = null;
        view2131297114.setOnClickListener(null);
        view2131297114 = null;
    }
}
