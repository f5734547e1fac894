/*
 * Binds ApplyGoodsActivity's views and clicks. The tips image and the apply button both go to
 * onViewClicked(View), which branches on the id, while the address frame goes to the no-argument
 * onViewClicked. Each clickable view is kept so unbind can remove its listener, and unbind may run
 * only once.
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

public class ApplyGoodsActivity_ViewBinding implements Unbinder {
    private ApplyGoodsActivity target;

    private View tipsView;
    private View applyButtonView;
    private View addressFrameView;

    @UiThread
    public ApplyGoodsActivity_ViewBinding(ApplyGoodsActivity target, View view) {
        this.target = target;

        target.tvExpressCount = Utils.findRequiredViewAsType(view, R.id.tv_express_count, "field 'tvExpressCount'", TextView.class);
        target.tvExpressMoney = Utils.findRequiredViewAsType(view, R.id.tv_express_money, "field 'tvExpressMoney'", TextView.class);
        target.rv = Utils.findRequiredViewAsType(view, R.id.rv, "field 'rv'", RecyclerView.class);
        // The tips image is both a field and a click source, so the view is found once and then
        // cast.
        View view0 = Utils.findRequiredView(view, R.id.iv_tips, "field 'ivTips' and method 'onViewClicked'");
        target.ivTips = Utils.castView(view0, R.id.iv_tips, "field 'ivTips'", ImageView.class);
        tipsView = view0;
        view0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvExpPrice = Utils.findRequiredViewAsType(view, R.id.tv_exp_price, "field 'tvExpPrice'", TextView.class);
        // The apply button and the address frame have no field in the activity; only their views
        // are kept here for unbind.
        View view1 = Utils.findRequiredView(view, R.id.tv_apply_goods, "method 'onViewClicked'");
        applyButtonView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.address_frame, "method 'onViewClicked'");
        addressFrameView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Uses the no-argument overload, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyGoodsActivity target = this.target;
        // A second call throws because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Fields are set to null so the activity holds no views after unbinding; the listeners are
        // then removed from the three clickable views.
        target.tvExpressCount = null;
        target.tvExpressMoney = null;
        target.rv = null;
        target.ivTips = null;
        target.tvExpPrice = null;

        tipsView.setOnClickListener(null);
        tipsView = null;

        applyButtonView.setOnClickListener(null);
        applyButtonView = null;

        addressFrameView.setOnClickListener(null);
        addressFrameView = null;
    }
}
