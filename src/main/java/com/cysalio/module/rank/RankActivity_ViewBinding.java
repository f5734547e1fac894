/*
 * Connects RankActivity's annotated view fields and its empty-state click handler to a layout. The
 * constructor looks up each view by id, assigns it to the matching activity field, and routes
 * clicks on empty_tv_go to onViewClicked through a debouncing listener. unbind reverses this once,
 * nulling the fields and removing the listener.
 */
package com.cysalio.module.rank;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;
import com.cysalio.view.CusRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankActivity_ViewBinding implements Unbinder {
    private RankActivity target;

    private View viewEmptyGo;

    @UiThread
    public RankActivity_ViewBinding(final RankActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // description string names the field in that error.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", CusRefreshLayout.class);
        target.clEmpty = Utils.findRequiredViewAsType(source, R.id.cl_empty, "field 'clEmpty'", ConstraintLayout.class);
        target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
        target.cvAvatar = Utils.findRequiredViewAsType(source, R.id.cv_avatar, "field 'cvAvatar'", CircleImageView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.empty_tv_go, "method 'onViewClicked'");
        viewEmptyGo = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls
        // onViewClicked only once.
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
        RankActivity target = this.target;
        // A second unbind call throws; target is cleared first, so the fields are released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.swipe = null;
        target.clEmpty = null;
        target.tvRank = null;
        target.cvAvatar = null;
        target.tvValue = null;
        target.tvName = null;

        // Removing the listener stops the view from keeping a reference to the activity through
        // the click callback.
        viewEmptyGo.setOnClickListener(null);
        viewEmptyGo = null;
    }
}
