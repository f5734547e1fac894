/*
 * Binds the sign-result dialog's views in ButterKnife's generated style. The constructor looks up
 * each id in the source view and fails if a view is missing or of the wrong type. It stores each
 * view in the dialog's fields and routes bn_ok clicks through a debouncing listener to
 * onViewClicked. unbind reverses all of it.
 */
package com.cysalio.module.signin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;
import com.cysalio.view.FrameAnimiImage;

public class SignRetDialog_ViewBinding implements Unbinder {
    private SignRetDialog target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View bnOkView;

    @UiThread
    public SignRetDialog_ViewBinding(final SignRetDialog target, View source) {
        this.target = target;

        View view;
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvUseCondition = Utils.findRequiredViewAsType(source, R.id.tv_use_condition, "field 'tvUseCondition'", TextView.class);
        target.tvSignDays = Utils.findRequiredViewAsType(source, R.id.tv_sign_days, "field 'tvSignDays'", TextView.class);
        target.avLight = Utils.findRequiredViewAsType(source, R.id.av_light, "field 'avLight'", FrameAnimiImage.class);
        target.tvValiDate = Utils.findRequiredViewAsType(source, R.id.tv_vali_date, "field 'tvValiDate'", TextView.class);
        target.baseView = Utils.findRequiredView(source, R.id.base, "field 'baseView'");
        // The button isn't stored on the dialog, so its listener calls the final target captured
        // here.
        view = Utils.findRequiredView(source, R.id.bn_ok, "method 'onViewClicked'");
        bnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignRetDialog target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTitle = null;
        target.tvPrice = null;
        target.tvUseCondition = null;
        target.tvSignDays = null;
        target.avLight = null;
        target.tvValiDate = null;
        target.baseView = null;

        // Detaching the listener stops a later click from calling into the dialog after its fields
        // are null.
        bnOkView.setOnClickListener(null);
        bnOkView = null;
    }
}
