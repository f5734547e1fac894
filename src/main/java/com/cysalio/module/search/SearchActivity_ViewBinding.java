/*
 * Wires SearchActivity's view fields to the inflated layout. The constructor finds each required
 * view by id, casts it to the field's type and stores it, and routes clicks on the clear and
 * cancel buttons to onViewClicked. unbind nulls those fields and detaches both click listeners,
 * and it may run only once per binding.
 */
package com.cysalio.module.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.chip.ChipGroup;
import com.talrera.eggdlm.R;
import com.cysalio.view.ShapeView;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private SearchActivity target;

    private View cleanClickView;
    private View cancelClickView;

    /**
     * findRequiredViewAsType throws if the id is missing or the view is of another type, and the
     * description string names the field in that error.
     */
    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        target.searchBox = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchBox'", ShapeView.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        // The clear and cancel views back both a field and a click handler, so each is found once,
        // cast for the field, and kept for unbind.
        View clean = Utils.findRequiredView(source, R.id.bn_clean, "field 'bnClean' and method 'onViewClicked'");
        target.bnClean = Utils.castView(clean, R.id.bn_clean, "field 'bnClean'", ImageView.class);
        this.cleanClickView = clean;
        // The debouncing listener filters rapid repeat clicks before it calls onViewClicked.
        clean.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View cancel = Utils.findRequiredView(source, R.id.bn_cancel, "field 'bnCancel' and method 'onViewClicked'");
        target.bnCancel = Utils.castView(cancel, R.id.bn_cancel, "field 'bnCancel'", TextView.class);
        this.cancelClickView = cancel;
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.historyRecord = Utils.findRequiredViewAsType(source, R.id.history_record, "field 'historyRecord'", ChipGroup.class);
        target.hotRecord = Utils.findRequiredViewAsType(source, R.id.hot_record, "field 'hotRecord'", ChipGroup.class);
        target.labelHistory = Utils.findRequiredViewAsType(source, R.id.label_history, "field 'labelHistory'", TextView.class);
        target.labelHot = Utils.findRequiredViewAsType(source, R.id.label_hot, "field 'labelHot'", TextView.class);
        target.rvWords = Utils.findRequiredViewAsType(source, R.id.rv_words, "field 'rvWords'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchBox = null;
        target.ivSearch = null;
        target.etSearch = null;
        target.bnClean = null;
        target.bnCancel = null;
        target.historyRecord = null;
        target.hotRecord = null;
        target.labelHistory = null;
        target.labelHot = null;
        target.rvWords = null;

        // The listeners are removed so these views no longer call back into the activity.
        this.cleanClickView.setOnClickListener(null);
        this.cleanClickView = null;
        this.cancelClickView.setOnClickListener(null);
        this.cancelClickView = null;
    }
}
