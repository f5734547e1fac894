/*
 * Binds PersonInfoActivity's annotated fields to the views of its layout and sends clicks on the
 * avatar, nick and phone rows to onViewClicked. The constructor does every lookup at once, while
 * the activity's layout is in place. unbind reverses this by clearing the activity's fields and
 * detaching the three listeners. Both run on the UI thread, and unbind may be called only once per
 * binding.
 */
package com.cysalio.module.myinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonInfoActivity_ViewBinding implements Unbinder {

    private PersonInfoActivity target;

    /**
     * This class keeps its own references to the three clickable rows, so unbind can detach their
     * listeners after the activity's fields are nulled.
     */
    private View vAvatarView;
    private View vNickView;
    private View vPhoneView;

    @UiThread
    public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type, so a layout change fails here at bind time.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view;
        // One local view is reused for each clickable row. It is stored in the activity field and
        // in this class's own field, then it gets the listener.
        view = Utils.findRequiredView(source, R.id.v_avatar, "field 'vAvatar' and method 'onViewClicked'");
        target.vAvatar = view;
        vAvatarView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a double
        // tap opens only one permission request or screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.vLine1 = Utils.findRequiredView(source, R.id.v_line_1, "field 'vLine1'");
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        view = Utils.findRequiredView(source, R.id.v_nick, "field 'vNick' and method 'onViewClicked'");
        target.vNick = view;
        vNickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        target.vLine2 = Utils.findRequiredView(source, R.id.v_line_2, "field 'vLine2'");
        view = Utils.findRequiredView(source, R.id.v_phone, "field 'vPhone' and method 'onViewClicked'");
        target.vPhone = view;
        vPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.ivJiantou = Utils.findRequiredViewAsType(source, R.id.iv_jiantou, "field 'ivJiantou'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local first lets the method null the field and still clear the activity's
        // references through the copy.
        PersonInfoActivity target = this.target;
        if (target == null) {
            // A second unbind throws instead of passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.vAvatar = null;
        target.vLine1 = null;
        target.ivAvatar = null;
        target.vNick = null;
        target.tvNick = null;
        target.vLine2 = null;
        target.vPhone = null;
        target.tvPhone = null;
        target.ivJiantou = null;

        // Removing the listeners stops the views from holding this binding and, through it, the
        // activity.
        vAvatarView.setOnClickListener(null);
        vAvatarView = null;

        vNickView.setOnClickListener(null);
        vNickView = null;

        vPhoneView.setOnClickListener(null);
        vPhoneView = null;
    }
}
