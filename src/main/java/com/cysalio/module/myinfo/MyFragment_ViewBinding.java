package com.cysalio.module.myinfo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  private View bnNdSettingsView;

  private View bnSettingsView;

  private View topBaseView;

  private View clCollectView;

  private View clDanzhiView;

  private View clQuanView;

  private View tvJicunView;

  private View tvDaifahuoView;

  private View tvDaishouhuoView;

  private View tvCompleteView;

  private View bnNdRecordView;

  private View bnNdAddrsesView;

  private View bnNdKefuView;

  private View bnNdHelpView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.base = Utils.findRequiredView(source, R.id.base, "field 'base'");
    view = Utils.findRequiredView(source, R.id.bn_settings, "field 'bnSettings' and method 'onViewClicked'");
    target.bnSettings = Utils.castView(view, R.id.bn_settings, "field 'bnSettings'", FrameLayout.class);
    bnSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_base, "field 'topBase' and method 'onViewClicked'");
    target.topBase = view;
    topBaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.ivSettingsJiantou = Utils.findRequiredViewAsType(source, R.id.iv_settings_jiantou, "field 'ivSettingsJiantou'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvHasCollect = Utils.findRequiredViewAsType(source, R.id.tv_has_collect, "field 'tvHasCollect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_collect, "field 'clCollect' and method 'onViewClicked'");
    target.clCollect = Utils.castView(view, R.id.cl_collect, "field 'clCollect'", LinearLayout.class);
    clCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDanzhi = Utils.findRequiredViewAsType(source, R.id.tv_danzhi, "field 'tvDanzhi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_danzhi, "field 'clDanzhi' and method 'onViewClicked'");
    target.clDanzhi = Utils.castView(view, R.id.cl_danzhi, "field 'clDanzhi'", LinearLayout.class);
    clDanzhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvQuan = Utils.findRequiredViewAsType(source, R.id.tv_quan, "field 'tvQuan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_quan, "field 'clQuan' and method 'onViewClicked'");
    target.clQuan = Utils.castView(view, R.id.cl_quan, "field 'clQuan'", LinearLayout.class);
    clQuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.tvLookMore = Utils.findRequiredViewAsType(source, R.id.tv_look_more, "field 'tvLookMore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_jicun, "field 'tvJicun' and method 'onViewClicked'");
    target.tvJicun = Utils.castView(view, R.id.tv_jicun, "field 'tvJicun'", TextView.class);
    tvJicunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_daifahuo, "field 'tvDaifahuo' and method 'onViewClicked'");
    target.tvDaifahuo = Utils.castView(view, R.id.tv_daifahuo, "field 'tvDaifahuo'", TextView.class);
    tvDaifahuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_daishouhuo, "field 'tvDaishouhuo' and method 'onViewClicked'");
    target.tvDaishouhuo = Utils.castView(view, R.id.tv_daishouhuo, "field 'tvDaishouhuo'", TextView.class);
    tvDaishouhuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = Utils.castView(view, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    target.secFrame = Utils.findRequiredViewAsType(source, R.id.sec_frame, "field 'secFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.bn_nd_record, "field 'bnNdRecord' and method 'onViewClicked'");
    target.bnNdRecord = Utils.castView(view, R.id.bn_nd_record, "field 'bnNdRecord'", LinearLayout.class);
    bnNdRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    view = Utils.findRequiredView(source, R.id.bn_nd_addrses, "field 'bnNdAddrses' and method 'onViewClicked'");
    target.bnNdAddrses = Utils.castView(view, R.id.bn_nd_addrses, "field 'bnNdAddrses'", LinearLayout.class);
    bnNdAddrsesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    view = Utils.findRequiredView(source, R.id.bn_nd_kefu, "field 'bnNdKefu' and method 'onViewClicked'");
    target.bnNdKefu = Utils.castView(view, R.id.bn_nd_kefu, "field 'bnNdKefu'", LinearLayout.class);
    bnNdKefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
    view = Utils.findRequiredView(source, R.id.bn_nd_help, "field 'bnNdHelp' and method 'onViewClicked'");
    target.bnNdHelp = Utils.castView(view, R.id.bn_nd_help, "field 'bnNdHelp'", LinearLayout.class);
    bnNdHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.line5 = Utils.findRequiredView(source, R.id.line5, "field 'line5'");
    target.msgDot = Utils.findRequiredView(source, R.id.msg_dot, "field 'msgDot'");
    target.kefuDot = Utils.findRequiredView(source, R.id.kefu_dot, "field 'kefuDot'");
    target.settingsDot = Utils.findRequiredView(source, R.id.settings_dot, "field 'settingsDot'");
    target.vSpace = Utils.findRequiredView(source, R.id.v_space, "field 'vSpace'");
    view = Utils.findRequiredView(source, R.id.bn_nd_settings, "method 'onViewClicked'");
    bnNdSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.base = null;
    target.bnSettings = null;
    target.topBase = null;
    target.ivAvatar = null;
    target.ivSettingsJiantou = null;
    target.tvNick = null;
    target.tvId = null;
    target.tvHasCollect = null;
    target.clCollect = null;
    target.tvDanzhi = null;
    target.clDanzhi = null;
    target.tvQuan = null;
    target.clQuan = null;
    target.tvOrder = null;
    target.tvLookMore = null;
    target.tvJicun = null;
    target.tvDaifahuo = null;
    target.tvDaishouhuo = null;
    target.tvComplete = null;
    target.llOrder = null;
    target.secFrame = null;
    target.bnNdRecord = null;
    target.line1 = null;
    target.bnNdAddrses = null;
    target.line3 = null;
    target.bnNdKefu = null;
    target.line4 = null;
    target.bnNdHelp = null;
    target.line5 = null;
    target.msgDot = null;
    target.kefuDot = null;
    target.settingsDot = null;
    target.vSpace = null;

    bnSettingsView.setOnClickListener(null);
    bnSettingsView = null;
    topBaseView.setOnClickListener(null);
    topBaseView = null;
    clCollectView.setOnClickListener(null);
    clCollectView = null;
    clDanzhiView.setOnClickListener(null);
    clDanzhiView = null;
    clQuanView.setOnClickListener(null);
    clQuanView = null;
    tvJicunView.setOnClickListener(null);
    tvJicunView = null;
    tvDaifahuoView.setOnClickListener(null);
    tvDaifahuoView = null;
    tvDaishouhuoView.setOnClickListener(null);
    tvDaishouhuoView = null;
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
    bnNdRecordView.setOnClickListener(null);
    bnNdRecordView = null;
    bnNdAddrsesView.setOnClickListener(null);
    bnNdAddrsesView = null;
    bnNdKefuView.setOnClickListener(null);
    bnNdKefuView = null;
    bnNdHelpView.setOnClickListener(null);
    bnNdHelpView = null;
    bnNdSettingsView.setOnClickListener(null);
    bnNdSettingsView = null;
  }
}
