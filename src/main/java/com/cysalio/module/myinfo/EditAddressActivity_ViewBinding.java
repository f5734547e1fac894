/*
 * Connects the activity's views and handlers. The constructor looks up each required view by id
 * and assigns it to the activity's field. It adds a text watcher to each of the three edit fields
 * that forwards onTextChanged to the matching handler, and a debounced click listener to three
 * views that forwards to onViewClicked. It keeps its own references to those views and watchers so
 * unbind can detach them after the activity's fields are set to null. unbind clears everything and
 * may run only once.
 */
package com.cysalio.module.myinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class EditAddressActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private EditAddressActivity target;

  /**
   * These views are kept here because unbind sets the activity's fields to null before it removes
   * the listeners.
   */
  private View viewEtConsignee;

  private TextWatcher etConsigneeTextWatcher;

  private View viewEtPhone;

  private TextWatcher etPhoneTextWatcher;

  private View viewEtAddr;

  private TextWatcher etAddrTextWatcher;

  private View viewTvCommit;

  private View viewRlSelectAddr;

  private View viewRlSelectJiedao;

  @UiThread
  public EditAddressActivity_ViewBinding(final EditAddressActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view has a different type, and its
    // message names the field.
    target.tvConsignee = Utils.findRequiredViewAsType(source, R.id.tv_consignee, "field 'tvConsignee'", TextView.class);
    // Looked up first and cast afterwards because the same view also gets a watcher. The message
    // names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.et_consignee, "field 'etConsignee' and method 'afterTextChanged_toName'");
    target.etConsignee = Utils.castView(view, R.id.et_consignee, "field 'etConsignee'", EditText.class);
    viewEtConsignee = view;
    // Only onTextChanged forwards, with the CharSequence cast to Editable, so the handler runs on
    // every change, including programmatic setText.
    etConsigneeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterTextChanged_toName(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged_toName", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etConsigneeTextWatcher);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'afterTextChanged_phone'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    viewEtPhone = view;
    etPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterTextChanged_phone(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged_phone", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_addr, "field 'etAddr' and method 'afterTextChanged_addr'");
    target.etAddr = Utils.castView(view, R.id.et_addr, "field 'etAddr'", EditText.class);
    viewEtAddr = view;
    etAddrTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterTextChanged_addr(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged_addr", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etAddrTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    viewTvCommit = view;
    // The debouncing listener drops a click that comes right after another one, so a fast double
    // tap on commit calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_addr, "field 'rl_select_addr' and method 'onViewClicked'");
    target.rl_select_addr = Utils.castView(view, R.id.rl_select_addr, "field 'rl_select_addr'", RelativeLayout.class);
    viewRlSelectAddr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_jiedao, "field 'rl_select_jiedao' and method 'onViewClicked'");
    target.rl_select_jiedao = Utils.castView(view, R.id.rl_select_jiedao, "field 'rl_select_jiedao'", RelativeLayout.class);
    viewRlSelectJiedao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A plain View lookup with no cast, because the activity only changes its visibility.
    target.rl_select_jiedao_bottom = Utils.findRequiredView(source, R.id.rl_select_jiedao_bottom, "field 'rl_select_jiedao_bottom'");
    target.tv_select_jiedao = Utils.findRequiredViewAsType(source, R.id.tv_select_jiedao, "field 'tv_select_jiedao'", TextView.class);
    target.tv_select_addr = Utils.findRequiredViewAsType(source, R.id.tv_select_addr, "field 'tv_select_addr'", TextView.class);
    target.bnDefault = Utils.findRequiredViewAsType(source, R.id.bn_default, "field 'bnDefault'", Switch.class);
    target.flDefault = Utils.findRequiredViewAsType(source, R.id.fl_default, "field 'flDefault'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAddressActivity target = this.target;
    // A second unbind throws instead of detaching listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the activity no longer holds references through this binding even if a
    // later step fails.
    this.target = null;

    target.tvConsignee = null;
    target.etConsignee = null;
    target.tvPhone = null;
    target.etPhone = null;
    target.etAddr = null;
    target.tvCommit = null;
    target.rl_select_addr = null;
    target.rl_select_jiedao = null;
    target.rl_select_jiedao_bottom = null;
    target.tv_select_jiedao = null;
    target.tv_select_addr = null;
    target.bnDefault = null;
    target.flDefault = null;

    ((TextView) viewEtConsignee).removeTextChangedListener(etConsigneeTextWatcher);
    etConsigneeTextWatcher = null;
    viewEtConsignee = null;
    ((TextView) viewEtPhone).removeTextChangedListener(etPhoneTextWatcher);
    etPhoneTextWatcher = null;
    viewEtPhone = null;
    ((TextView) viewEtAddr).removeTextChangedListener(etAddrTextWatcher);
    etAddrTextWatcher = null;
    viewEtAddr = null;

    // Clears the click listeners, so taps after unbind no longer reach onViewClicked.
    viewTvCommit.setOnClickListener(null);
    viewTvCommit = null;
    viewRlSelectAddr.setOnClickListener(null);
    viewRlSelectAddr = null;
    viewRlSelectJiedao.setOnClickListener(null);
    viewRlSelectJiedao = null;
  }
}
