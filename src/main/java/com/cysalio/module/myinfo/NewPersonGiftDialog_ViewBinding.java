/*
 * Connects the gift dialog's views to its fields and routes taps on the open and look buttons to
 * onViewClicked. The constructor looks up each view as required, so a missing id or wrong type
 * fails at bind time. unbind nulls every field and detaches both click listeners, and throws if
 * called twice.
 */
package com.cysalio.module.myinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.talrera.eggdlm.R;

public class NewPersonGiftDialog_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null target marks the binding as already released.
     */
    private NewPersonGiftDialog target;
    /**
     * The two clickable views are kept so that unbind can remove the listeners set on them.
     */
    private View tvOpenView;
    private View tvLookView;

    @UiThread
    public NewPersonGiftDialog_ViewBinding(final NewPersonGiftDialog target, View source) {
        this.target = target;

        target.ivLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'ivLight'", ImageView.class);
        target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
        View view;
        // Looked up as a plain View first so the same reference can be cast into the field, kept,
        // and given the listener.
        view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onViewClicked'");
        target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
        tvOpenView = view;
        // The debounced listener drops rapid repeat taps and passes on the tapped view, so
        // onViewClicked can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.clOne = Utils.findRequiredViewAsType(source, R.id.cl_one, "field 'clOne'", ConstraintLayout.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.vRvBase = Utils.findRequiredView(source, R.id.v_rv_base, "field 'vRvBase'");
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_look, "field 'tvLook' and method 'onViewClicked'");
        target.tvLook = Utils.castView(view, R.id.tv_look, "field 'tvLook'", TextView.class);
        tvLookView = view;
        // Same routing as the open button; both reach one method and are told apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.clTwo = Utils.findRequiredViewAsType(source, R.id.cl_two, "field 'clTwo'", ConstraintLayout.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
        target.tvPackName = Utils.findRequiredViewAsType(source, R.id.tv_pack_name, "field 'tvPackName'", TextView.class);
        target.lottieGift = Utils.findRequiredViewAsType(source, R.id.lottie_gift, "field 'lottieGift'", LottieAnimationView.class);
        target.tvTitleTip = Utils.findRequiredViewAsType(source, R.id.tv_title_tip, "field 'tvTitleTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewPersonGiftDialog target = this.target;
        // A second unbind finds target null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLight = null;
        target.ivGift = null;
        target.tvOpen = null;
        target.clOne = null;
        target.close = null;
        target.tvTitle = null;
        target.vRvBase = null;
        target.rvList = null;
        target.tvLook = null;
        target.clTwo = null;
        target.tvTitle2 = null;
        target.tvPackName = null;
        target.lottieGift = null;
        target.tvTitleTip = null;

        // Detaching the listeners stops a late tap from calling onViewClicked on a released
        // dialog.
        tvOpenView.setOnClickListener(null);
        tvOpenView = null;
        tvLookView.setOnClickListener(null);
        tvLookView = null;
    }
}
