/*
 * Wires the activity's views and listeners from a root view. Each required view is found and cast
 * into the target's field. The phone and code inputs get TextWatchers that forward
 * afterTextChanged to the target's handlers, and both buttons get debounced click listeners
 * calling onViewClicked. The jump and WeChat views are optional and left null when absent. unbind
 * reverses all of this, and a second call throws.
 */
package com.cysalio.module.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class PhoneLoginActivityPerson_ViewBinding implements Unbinder {

    /**
     * Cleared and checked by unbind, so the bindings can be torn down only once.
     */
    private PhoneLoginActivityPerson target;

    /**
     * Each view is kept with its watcher or listener so unbind can remove exactly what was added
     * here.
     */
    private View phoneView;
    private TextWatcher phoneWatcher;
    private View codeView;
    private TextWatcher codeWatcher;
    private View sendCodeView;
    private View loginView;

    @UiThread
    public PhoneLoginActivityPerson_ViewBinding(PhoneLoginActivityPerson target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is missing, so both layouts that
        // getLayoutId may choose must contain et_phone, et_code, tv_code, tv_login and the title.
        view = Utils.findRequiredView(source, R.id.et_phone, "field 'mEtPhone' and method 'afterTextChanged'");
        target.mEtPhone = Utils.castView(view, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        this.phoneView = view;
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void afterTextChanged(Editable p1) {
                target.afterTextChanged(p1);
            }
        };
        ((TextView) view).addTextChangedListener(phoneWatcher);
        view = Utils.findRequiredView(source, R.id.et_code, "field 'mEtCode' and method 'afterCodeTextChanged'");
        target.mEtCode = Utils.castView(view, R.id.et_code, "field 'mEtCode'", EditText.class);
        this.codeView = view;
        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void afterTextChanged(Editable p1) {
                target.afterCodeTextChanged(p1);
            }
        };
        ((TextView) view).addTextChangedListener(codeWatcher);
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'mTvCode' and method 'onViewClicked'");
        target.mTvCode = Utils.castView(view, R.id.tv_code, "field 'mTvCode'", TextView.class);
        sendCodeView = view;
        // DebouncingOnClickListener ignores repeat clicks in quick succession, before
        // onViewClicked's own isFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'onViewClicked'");
        target.mTvLogin = Utils.castView(view, R.id.tv_login, "field 'mTvLogin'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTvTitle'", TextView.class);
        // Optional lookups return null when the layout lacks the id, which is why the activity
        // null-checks these fields.
        target.tvJump = Utils.findOptionalViewAsType(source, R.id.jump, "field 'tvJump'", TextView.class);
        target.vx_login = Utils.findOptionalViewAsType(source, R.id.vx_login, "field 'vx_login'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies and clears target first, so a repeated call reaches the exception before anything
        // else.
        PhoneLoginActivityPerson target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mEtPhone = null;
        target.mEtCode = null;
        target.mTvCode = null;
        target.mTvLogin = null;
        target.mTvTitle = null;
        target.tvJump = null;
        target.vx_login = null;

        ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
        phoneWatcher = null;
        phoneView = null;
        ((TextView) codeView).removeTextChangedListener(codeWatcher);
        codeWatcher = null;
        codeView = null;
        sendCodeView.setOnClickListener(null);
        sendCodeView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }

}
