/*
 * Binds EggThroughItemFragment's @BindView fields and @OnClick handler to the views of its layout,
 * and releases them again. The constructor looks each view up by id, casts it where the field has
 * a specific type, and wires the apply button and the empty-state button to onViewClicked through
 * debouncing listeners that drop rapid repeat clicks. unbind reverses all of this, nulling the
 * fields and removing both listeners, and it can run only once per binding.
 */
package com.cysalio.module.home.eggthrough;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;
import com.cysalio.view.CusRefreshLayout;
import com.cysalio.view.RefreshLottieHeader;

public class EggThroughItemFragment_ViewBinding implements Unbinder {
    private EggThroughItemFragment target;

    private View viewApplyGoods;

    private View viewEmptyGo;

    @UiThread
    public EggThroughItemFragment_ViewBinding(final EggThroughItemFragment target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw when an id is missing from source, so every bound view
        // must exist in the inflated layout.
        target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'refreshHeader'", RefreshLottieHeader.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", CusRefreshLayout.class);
        target.vBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'vBottom'");
        // This view is both a field and a click source, and it is kept in viewApplyGoods so that
        // unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.tv_apply_goods, "field 'tvApplyGoods' and method 'onViewClicked'");
        target.tvApplyGoods = Utils.castView(view, R.id.tv_apply_goods, "field 'tvApplyGoods'", TextView.class);
        viewApplyGoods = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewIn) {
                target.onViewClicked(viewIn);
            }
        });
        target.tvChoose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tvChoose'", TextView.class);
        target.llRankEmpty = Utils.findRequiredViewAsType(source, R.id.ll_rank_empty, "field 'llRankEmpty'", LinearLayout.class);
        // empty_tv_go has no field, only a click handler, and is kept in viewEmptyGo for unbind.
        view = Utils.findRequiredView(source, R.id.empty_tv_go, "method 'onViewClicked'");
        viewEmptyGo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View viewIn) {
                target.onViewClicked(viewIn);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EggThroughItemFragment target = this.target;
        // Because the first call nulls target, a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshHeader = null;
        target.rvList = null;
        target.swipe = null;
        target.vBottom = null;
        target.tvApplyGoods = null;
        target.tvChoose = null;
        target.llRankEmpty = null;

        viewApplyGoods.setOnClickListener(null);
        viewApplyGoods = null;
        viewEmptyGo.setOnClickListener(null);
        viewEmptyGo = null;
    }
}
