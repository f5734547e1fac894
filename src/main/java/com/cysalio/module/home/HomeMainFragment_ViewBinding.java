/*
 * Binds HomeMainFragment's annotated fields to views found under a given root and clears them
 * again. The constructor looks up each id in source and assigns it to the matching field;
 * ButterKnife's Utils throws if a required view is missing or has the wrong type. unbind releases
 * the target and sets the fields back to null.
 */
package com.cysalio.module.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;
import com.cysalio.view.LoopViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeMainFragment_ViewBinding implements Unbinder {
    private HomeMainFragment target;

    @UiThread
    public HomeMainFragment_ViewBinding(HomeMainFragment target, View source) {
        // The target is kept only so that unbind can clear its fields.
        this.target = target;

        // Ids are searched under source, which in HomeMainFragment is the header view passed to
        // ButterKnife.bind.
        target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", LoopViewPager.class);
        target.rectBanner = Utils.findRequiredView(source, R.id.rect_banner, "field 'rectBanner'");
        target.bannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'bannerIndicator'", MagicIndicator.class);
        target.banner2Indicator = Utils.findRequiredViewAsType(source, R.id.banner2_indicator, "field 'banner2Indicator'", MagicIndicator.class);
        target.rvAction = Utils.findRequiredViewAsType(source, R.id.rv_action, "field 'rvAction'", RecyclerView.class);
        target.rvTypes = Utils.findRequiredViewAsType(source, R.id.rv_types, "field 'rvTypes'", RecyclerView.class);
        target.rvNewly = Utils.findRequiredViewAsType(source, R.id.rv_newly, "field 'rvNewly'", RecyclerView.class);
        target.banner2 = Utils.findRequiredViewAsType(source, R.id.banner2, "field 'banner2'", LoopViewPager.class);
        target.titleHots = Utils.findRequiredView(source, R.id.title_hots, "field 'titleHots'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeMainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped first, so a second unbind throws instead of running again.
        this.target = null;

        target.homeBanner = null;
        target.rectBanner = null;
        target.bannerIndicator = null;
        target.banner2Indicator = null;
        target.rvAction = null;
        target.rvTypes = null;
        target.rvNewly = null;
        target.banner2 = null;

        target.titleHots = null;
    }
}
