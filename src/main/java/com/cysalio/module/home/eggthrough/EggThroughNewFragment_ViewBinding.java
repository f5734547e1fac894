/*
 * Binds EggThroughNewFragment's indicator and viewpager fields to the views of its layout by id,
 * and clears them on unbind.
 */
package com.cysalio.module.home.eggthrough;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class EggThroughNewFragment_ViewBinding implements Unbinder {
    private EggThroughNewFragment target;

    @UiThread
    public EggThroughNewFragment_ViewBinding(EggThroughNewFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from source.
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EggThroughNewFragment target = this.target;
        // Because the first unbind nulls target, a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.indicator = null;
        target.viewpager = null;
    }
}
