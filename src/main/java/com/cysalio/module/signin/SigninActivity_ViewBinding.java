/*
 * Binds the sign-in screen's views in ButterKnife's generated style. The constructor fills the
 * activity's fields from the source view and sends bn_sign clicks, debounced, to onViewClicked
 * with the clicked view. unbind clears the fields and the listener, and throws if called twice.
 */
package com.cysalio.module.signin;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class SigninActivity_ViewBinding implements Unbinder {
    private SigninActivity target;

    private View bnSignView;

    @UiThread
    public SigninActivity_ViewBinding(final SigninActivity target, View source) {
        this.target = target;

        View view;
        target.rvDate = Utils.findRequiredViewAsType(source, R.id.rv_date, "field 'rvDate'", RecyclerView.class);
        target.tvSignCount = Utils.findRequiredViewAsType(source, R.id.tv_sign_count, "field 'tvSignCount'", TextView.class);
        target.rvCoupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rvCoupon'", RecyclerView.class);
        // bn_sign is both a field and a click target, so it's found once, then cast to TextView
        // for the field and kept as a plain View for unbind.
        view = Utils.findRequiredView(source, R.id.bn_sign, "field 'bnSign' and method 'onViewClicked'");
        target.bnSign = Utils.castView(view, R.id.bn_sign, "field 'bnSign'", TextView.class);
        bnSignView = view;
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
        SigninActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDate = null;
        target.tvSignCount = null;
        target.rvCoupon = null;
        target.bnSign = null;

        // Removing the listener stops a late click from reaching an activity whose fields are
        // already null.
        bnSignView.setOnClickListener(null);
        bnSignView = null;
    }
}
