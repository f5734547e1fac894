/*
 * Binds SettingActivity's views by id and routes clicks on the logout text, the about row and the
 * update row to its onClick, which tells them apart by view id. The constructor fills the
 * activity's fields and keeps each clickable view so unbind can detach its listener. unbind may
 * run once, after which target is null.
 */
package com.cysalio.module.myinfo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    private View tvLogOutView;
    private View setAboutView;
    private View setCheckRlView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View view) {
        this.target = target;

        // The findRequiredView variants throw when the id is missing from the layout, and the
        // description string names the field in that error.
        target.mSwiBackMusic = Utils.findRequiredViewAsType(view, R.id.set_music_bn_default, "field 'mSwiBackMusic'", Switch.class);
        target.mSwiSound = Utils.findRequiredViewAsType(view, R.id.set_music_bn_caozuo, "field 'mSwiSound'", Switch.class);
        View view0 = Utils.findRequiredView(view, R.id.tv_logOut, "field 'tvLogOut' and method 'onClick'");
        target.tvLogOut = Utils.castView(view0, R.id.tv_logOut, "field 'tvLogOut'", TextView.class);
        tvLogOutView = view0;
        // Each listener is a DebouncingOnClickListener, which drops clicks that arrive in quick
        // succession, and passes the clicked view to target.onClick.
        view0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view1 = Utils.findRequiredView(view, R.id.set_about_rl, "field 'setAbout' and method 'onClick'");
        target.setAbout = Utils.castView(view1, R.id.set_about_rl, "field 'setAbout'", RelativeLayout.class);
        setAboutView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.set_check_rl, "field 'set_check_rl' and method 'onClick'");
        target.set_check_rl = Utils.castView(view2, R.id.set_check_rl, "field 'set_check_rl'", RelativeLayout.class);
        setCheckRlView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // set_check_rl_line is bound as a plain View with no cast, since the activity only shows
        // or hides it.
        target.set_check_rl_line = Utils.findRequiredView(view, R.id.set_check_rl_line, "field 'set_check_rl_line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mSwiBackMusic = null;
        target.mSwiSound = null;
        target.tvLogOut = null;
        target.setAbout = null;
        target.set_check_rl = null;
        target.set_check_rl_line = null;

        // Listeners are removed so the views no longer call back into the released activity.
        tvLogOutView.setOnClickListener(null);
        tvLogOutView = null;

        setAboutView.setOnClickListener(null);
        setAboutView = null;

        setCheckRlView.setOnClickListener(null);
        setCheckRlView = null;
    }
}
