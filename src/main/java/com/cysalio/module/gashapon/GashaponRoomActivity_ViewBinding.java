/*
 * Binds GashaponRoomActivity's fields to the views inside a source view, wires their events, and
 * undoes all of it in unbind. The constructor looks up each id with ButterKnife's required
 * lookups, which throw if the id is absent, and assigns the cast view to the activity's field. For
 * clickable views it also installs a debouncing click listener that forwards to the activity's
 * onViewClicked(View); the chat EditText gets a TextWatcher instead. Those views and the watcher
 * are also held in this binding's own fields, so unbind can detach them after clearing the
 * activity's fields, and unbind may run only once.
 */
package com.cysalio.module.gashapon;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.talrera.eggdlm.R;
import com.cysalio.view.ShopGradientView;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * One instance per bound activity; the target field doubles as the bound or unbound state.
 */
public class GashaponRoomActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so a null here means the bindings are
   * already cleared.
   */
  private GashaponRoomActivity target;

  /**
   * Each view field holds a view that got a listener, kept apart from the activity's fields so
   * unbind can still reach it after those are nulled.
   */
  private View viewIvBack;

  private View viewIvShare;

  private View viewTvMusic;

  private View viewIvEgg;

  private View viewIvTry;

  private View viewIvPushThree;

  private View viewIvPushTen;

  private View viewIvPushOne;

  private View viewTvDanmu;

  private View viewTvLike;

  private View viewTvChat;

  private View viewVChatBg;

  private View viewEtChat;

  /**
   * Kept so unbind can remove this exact watcher instance from the chat field.
   */
  private TextWatcher etChatTextWatcher;

  private View viewTvSend;

  /**
   * Runs on the UI thread. The source view tree must contain every id below; otherwise the first
   * missing one throws and the fields after it stay unbound.
   */
  @UiThread
  public GashaponRoomActivity_ViewBinding(final GashaponRoomActivity target, View source) {
    this.target = target;

    View view;
    // Bound without any listener, so unbind only nulls it.
    target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    // The description string names the field and method and appears in the exception thrown when
    // the id is missing; castView reports a wrong view type the same way.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing wrapper drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The same activity handler receives the clicked view, whichever button it is.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_music, "field 'tvMusic' and method 'onViewClicked'");
    target.tvMusic = Utils.castView(view, R.id.tv_music, "field 'tvMusic'", TextView.class);
    viewTvMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_egg, "field 'ivEgg' and method 'onViewClicked'");
    target.ivEgg = Utils.castView(view, R.id.iv_egg, "field 'ivEgg'", ImageView.class);
    viewIvEgg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call; the price text gets no
    // listener.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_try, "field 'ivTry' and method 'onViewClicked'");
    target.ivTry = Utils.castView(view, R.id.iv_try, "field 'ivTry'", ImageView.class);
    viewIvTry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_push_three, "field 'ivPushThree' and method 'onViewClicked'");
    target.ivPushThree = Utils.castView(view, R.id.iv_push_three, "field 'ivPushThree'", ImageView.class);
    viewIvPushThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_push_ten, "field 'ivPushTen' and method 'onViewClicked'");
    target.ivPushTen = Utils.castView(view, R.id.iv_push_ten, "field 'ivPushTen'", ImageView.class);
    viewIvPushTen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_push_one, "field 'ivPushOne' and method 'onViewClicked'");
    target.ivPushOne = Utils.castView(view, R.id.iv_push_one, "field 'ivPushOne'", ImageView.class);
    viewIvPushOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_danmu, "field 'tvDanmu' and method 'onViewClicked'");
    target.tvDanmu = Utils.castView(view, R.id.tv_danmu, "field 'tvDanmu'", TextView.class);
    viewTvDanmu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_like, "field 'tvLike' and method 'onViewClicked'");
    target.tvLike = Utils.castView(view, R.id.tv_like, "field 'tvLike'", TextView.class);
    viewTvLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat, "field 'tvChat' and method 'onViewClicked'");
    target.tvChat = Utils.castView(view, R.id.tv_chat, "field 'tvChat'", TextView.class);
    viewTvChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_chat_bg, "field 'vChatBg' and method 'onViewClicked'");
    // Assigned uncast, as a plain View.
    target.vChatBg = view;
    viewVChatBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The chat field takes a text listener rather than a click listener.
    view = Utils.findRequiredView(source, R.id.et_chat, "field 'etChat' and method 'afterTextChanged'");
    target.etChat = Utils.castView(view, R.id.et_chat, "field 'etChat'", EditText.class);
    viewEtChat = view;
    etChatTextWatcher = new TextWatcher() {
      // Left empty; the activity's afterTextChanged is called from onTextChanged below.
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The activity's afterTextChanged is driven by onTextChanged, so it runs on every edit
        // before the platform's afterTextChanged callback. castParam casts the CharSequence to
        // Editable, and its argument strings name the source and target parameters for its error
        // message.
        target.afterTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }
    };
    ((TextView) view).addTextChangedListener(etChatTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The rest are display-only views bound without listeners. They are not tracked in this
    // binding's fields because unbind has nothing to detach from them.
    target.clChat = Utils.findRequiredViewAsType(source, R.id.cl_chat, "field 'clChat'", ConstraintLayout.class);
    target.danMuView = Utils.findRequiredViewAsType(source, R.id.v_danmu, "field 'danMuView'", DanmakuView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvOldPriceP = Utils.findRequiredViewAsType(source, R.id.tv_old_price_p, "field 'tvOldPriceP'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.lottieDeng = Utils.findRequiredViewAsType(source, R.id.lottie_deng, "field 'lottieDeng'", LottieAnimationView.class);
    target.lottieDrop = Utils.findRequiredViewAsType(source, R.id.lottie_drop, "field 'lottieDrop'", LottieAnimationView.class);
    target.base = Utils.findRequiredViewAsType(source, R.id.base, "field 'base'", ImageView.class);
    target.lottieDetail = Utils.findRequiredViewAsType(source, R.id.lottie_detail, "field 'lottieDetail'", ShopGradientView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy is used to clear fields after this.target is nulled, so a second unbind hits
    // the null check and throws.
    GashaponRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field set in the constructor so the activity stops referencing the
    // views.
    target.vBg = null;
    target.ivBack = null;
    target.ivShare = null;
    target.tvMusic = null;
    target.ivEgg = null;
    target.tvPrice = null;
    target.ivTry = null;
    target.ivPushThree = null;
    target.ivPushTen = null;
    target.ivPushOne = null;
    target.tvDanmu = null;
    target.tvLike = null;
    target.tvChat = null;
    target.vChatBg = null;
    target.etChat = null;
    target.tvSend = null;
    target.clChat = null;
    target.danMuView = null;
    target.tvName = null;
    target.tvOldPriceP = null;
    target.tvOldPrice = null;
    target.lottieDeng = null;
    target.lottieDrop = null;
    target.base = null;
    target.lottieDetail = null;

    // Listeners are detached through the stored views because the activity's fields are already
    // null at this point.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewTvMusic.setOnClickListener(null);
    viewTvMusic = null;
    viewIvEgg.setOnClickListener(null);
    viewIvEgg = null;
    viewIvTry.setOnClickListener(null);
    viewIvTry = null;
    viewIvPushThree.setOnClickListener(null);
    viewIvPushThree = null;
    viewIvPushTen.setOnClickListener(null);
    viewIvPushTen = null;
    viewIvPushOne.setOnClickListener(null);
    viewIvPushOne = null;
    viewTvDanmu.setOnClickListener(null);
    viewTvDanmu = null;
    viewTvLike.setOnClickListener(null);
    viewTvLike = null;
    viewTvChat.setOnClickListener(null);
    viewTvChat = null;
    viewVChatBg.setOnClickListener(null);
    viewVChatBg = null;
    ((TextView) viewEtChat).removeTextChangedListener(etChatTextWatcher);
    // Cleared only after removeTextChangedListener, which needs the same instance that was added.
    etChatTextWatcher = null;
    viewEtChat = null;
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
  }
}
