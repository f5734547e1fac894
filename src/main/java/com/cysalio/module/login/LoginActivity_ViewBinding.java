/*
 * Binds LoginActivity's views and handlers by resource id when constructed, and undoes this in
 * unbind. Every lookup is required, so a missing view or one of the wrong type fails at bind time
 * with a message naming the field. Two views get handlers: et_login forwards text changes to
 * afterTextChanged, and tv_send forwards debounced clicks to onViewClicked. Those views and the
 * watcher are kept so unbind can detach them.
 */
package com.cysalio.module.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View etLoginView;

  /**
   * Kept because removeTextChangedListener needs the same object that was added.
   */
  private TextWatcher etLoginWatcher;

  private View tvSendView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.ivLogin = Utils.findRequiredViewAsType(source, R.id.iv_login, "field 'ivLogin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_login, "field 'etLogin' and method 'afterTextChanged'");
    target.etLogin = Utils.castView(view, R.id.et_login, "field 'etLogin'", EditText.class);
    etLoginView = view;
    // Only onTextChanged forwards. castParam casts the CharSequence to Editable, which holds
    // because an EditText's text is Editable.
    etLoginWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etLoginWatcher);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", ImageView.class);
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    target.llIdLogin = Utils.findRequiredViewAsType(source, R.id.ll_id_login, "field 'llIdLogin'", LinearLayout.class);
    target.login_agreement_root = Utils.findRequiredViewAsType(source, R.id.login_agreement_root, "field 'login_agreement_root'", LinearLayout.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
    target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb3, "field 'rb3'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.loginRoot = Utils.findRequiredViewAsType(source, R.id.login_root, "field 'loginRoot'", ConstraintLayout.class);
    target.login_bg = Utils.findRequiredViewAsType(source, R.id.login_bg, "field 'login_bg'", ImageView.class);
    target.loginAgreement = Utils.findRequiredViewAsType(source, R.id.login_agreement, "field 'loginAgreement'", TextView.class);
    target.login_yingsi_agreement = Utils.findRequiredViewAsType(source, R.id.login_yingsi_agreement, "field 'login_yingsi_agreement'", TextView.class);
  }

  /**
   * May run only once: a second call finds target null and throws IllegalStateException. target is
   * cleared before the fields so the guard trips on any later call. After that, every bound field
   * is nulled and both listeners are removed from the stored views.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogin = null;
    target.etLogin = null;
    target.tvSend = null;
    target.tvPhone = null;
    target.llLogin = null;
    target.llIdLogin = null;
    target.login_agreement_root = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rg = null;
    target.loginRoot = null;
    target.login_bg = null;
    target.loginAgreement = null;
    target.login_yingsi_agreement = null;

    ((TextView) etLoginView).removeTextChangedListener(etLoginWatcher);
    etLoginWatcher = null;
    etLoginView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
