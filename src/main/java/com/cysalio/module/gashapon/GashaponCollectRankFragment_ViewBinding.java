package com.cysalio.module.gashapon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.a;
import butterknife.internal.b;

import com.talrera.eggdlm.R;

public class GashaponCollectRankFragment_ViewBinding implements Unbinder {
    private GashaponCollectRankFragment target;

    private View closeView;

    @UiThread
    public GashaponCollectRankFragment_ViewBinding(final GashaponCollectRankFragment target, View source) {
        this.target = target;

        View view;
        view = b.a(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = b.c(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new a() {
            @Override
            public void a(View p0) {
                target.onViewClicked();
            }
        });
        target.rvList = b.b(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.tvTitle = b.b(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.space = b.a(source, R.id.space, "field 'space'");
        target.ivBg = b.a(source, R.id.iv_bg, "field 'ivBg'");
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

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
