/*
 * Binds GashaponCollectRankFragment's close icon, list, title, spacer and background view from the
 * inflated layout. It also wires the close icon's click to onViewClicked through a debouncing
 * listener, which ignores rapid repeat taps. The close view is kept in closeView so unbind can
 * detach that listener later. unbind clears every bound field and the listener once; a second call
 * throws IllegalStateException because target is already null.
 */
package com.cysalio.module.gashapon;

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

public class GashaponCollectRankFragment_ViewBinding implements Unbinder {
    private GashaponCollectRankFragment target;

    private View closeView;

    @UiThread
    public GashaponCollectRankFragment_ViewBinding(final GashaponCollectRankFragment target, View source) {
        this.target = target;

        View view;
        // The description string goes into the failure message when the view is missing, naming
        // both the field and the click method that need it.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.space = Utils.findRequiredView(source, R.id.space, "field 'space'");
        target.ivBg = Utils.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        GashaponCollectRankFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.rvList = null;
        target.tvTitle = null;
        target.space = null;
        target.ivBg = null;

        // Removing the listener drops the anonymous listener's reference to the fragment.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
