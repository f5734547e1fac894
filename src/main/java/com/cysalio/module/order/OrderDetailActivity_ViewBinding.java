/*
 * Connects OrderDetailActivity to its inflated layout. The constructor looks up each view by id in
 * source and writes it into a field of the activity. Four of those views also get click listeners,
 * and each listener forwards to the activity's onViewClicked. unbind reverses this: it clears the
 * activity's fields and then detaches the four listeners. The constructor must run before the
 * activity reads any of those fields, and unbind may run only once per binding.
 */
package com.cysalio.module.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.eggdlm.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It becomes null in unbind, and that null is what
   * makes a second unbind call throw.
   */
  private OrderDetailActivity target;

  /**
   * These four fields keep the clickable views themselves, so unbind can still remove their click
   * listeners after the activity's fields are cleared. Each is set exactly once, in the
   * constructor.
   */
  private View viewSonghuoingRoot;

  private View viewDingdanNumCopy;

  private View viewNumCopy;

  private View viewChongfaCopy;

  /**
   * Runs on the main thread. source must be a root that contains every id below. A lookup whose id
   * is absent ends the constructor with an exception, and its message uses the quoted field text,
   * so the layout and these ids must stay in step.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    // A scratch holder that is reassigned before each of the four clickable views is bound.
    View view;
    target.hline1 = Utils.findRequiredView(source, R.id.hline1, "field 'hline1'");
    target.hline2 = Utils.findRequiredView(source, R.id.hline2, "field 'hline2'");
    target.order_type_root1 = Utils.findRequiredView(source, R.id.order_type_root1, "field 'order_type_root1'");
    // findRequiredViewAsType also casts the found view to the given class, so a change of widget
    // type in the layout fails here rather than later in the activity.
    target.orderTypeSonghuoingRcyc = Utils.findRequiredViewAsType(source, R.id.order_type_songhuoing_rcyc, "field 'orderTypeSonghuoingRcyc'", RecyclerView.class);
    target.order_type_img2 = Utils.findRequiredViewAsType(source, R.id.order_type_img2, "field 'order_type_img2'", ImageView.class);
    target.order_type_text_type2 = Utils.findRequiredViewAsType(source, R.id.order_type_text_type2, "field 'order_type_text_type2'", TextView.class);
    target.order_type_img3 = Utils.findRequiredViewAsType(source, R.id.order_type_img3, "field 'order_type_img3'", ImageView.class);
    target.order_type_text_type3 = Utils.findRequiredViewAsType(source, R.id.order_type_text_type3, "field 'order_type_text_type3'", TextView.class);
    target.order_type_text = Utils.findRequiredViewAsType(source, R.id.order_type_text, "field 'order_type_text'", TextView.class);
    // This root is bound as a plain View, so the same object can go to both the activity field and
    // viewSonghuoingRoot without a cast.
    view = Utils.findRequiredView(source, R.id.order_type_songhuoing_root, "field 'order_type_songhuoing_root' and method 'onViewClicked'");
    target.order_type_songhuoing_root = view;
    viewSonghuoingRoot = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession before calling
    // doClick. The anonymous class keeps a reference to the final target parameter, which is why
    // unbind has to remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same activity method with the clicked view, so the view
        // passed in is the only sign of which one was tapped.
        target.onViewClicked(v);
      }
    });
    target.order_type_songhuoing_xuxian = Utils.findRequiredView(source, R.id.order_type_songhuoing_xuxian, "field 'order_type_songhuoing_xuxian'");
    target.order_type_songhuoing_text = Utils.findRequiredViewAsType(source, R.id.order_type_songhuoing_text, "field 'order_type_songhuoing_text'", TextView.class);
    target.order_type_songhuoing_time = Utils.findRequiredViewAsType(source, R.id.order_type_songhuoing_time, "field 'order_type_songhuoing_time'", TextView.class);
    target.order_type_songhuoing_name = Utils.findRequiredViewAsType(source, R.id.order_type_songhuoing_name, "field 'order_type_songhuoing_name'", TextView.class);
    target.order_type_songhuoing_phone = Utils.findRequiredViewAsType(source, R.id.order_type_songhuoing_phone, "field 'order_type_songhuoing_phone'", TextView.class);
    target.order_type_songhuoing_add = Utils.findRequiredViewAsType(source, R.id.order_type_songhuoing_add, "field 'order_type_songhuoing_add'", TextView.class);
    target.order_type_songhuoing_addcast_root = Utils.findRequiredViewAsType(source, R.id.order_type_songhuoing_addcast_root, "field 'order_type_songhuoing_addcast_root'", LinearLayout.class);
    target.order_type_songhuoing_addcast = Utils.findRequiredViewAsType(source, R.id.order_type_songhuoing_addcast, "field 'order_type_songhuoing_addcast'", TextView.class);
    target.order_type_songhuoing_num_root = Utils.findRequiredView(source, R.id.order_type_songhuoing_num_root, "field 'order_type_songhuoing_num_root'");
    target.order_type_songhuoing_num = Utils.findRequiredViewAsType(source, R.id.order_type_songhuoing_num, "field 'order_type_songhuoing_num'", AppCompatTextView.class);
    target.order_type_songhuoing_tijiao_root = Utils.findRequiredViewAsType(source, R.id.order_type_songhuoing_tijiao_root, "field 'order_type_songhuoing_tijiao_root'", LinearLayout.class);
    target.order_type_songhuoing_tijiao = Utils.findRequiredViewAsType(source, R.id.order_type_songhuoing_tijiao, "field 'order_type_songhuoing_tijiao'", TextView.class);
    target.order_type_songhuoing_fahuo_root = Utils.findRequiredViewAsType(source, R.id.order_type_songhuoing_fahuo_root, "field 'order_type_songhuoing_fahuo_root'", LinearLayout.class);
    target.order_type_songhuoing_fahuo = Utils.findRequiredViewAsType(source, R.id.order_type_songhuoing_fahuo, "field 'order_type_songhuoing_fahuo'", TextView.class);
    // The raw view is looked up once and then cast for the TextView field, while the uncast
    // reference goes to the listener field. The two copy views below follow the same pattern.
    view = Utils.findRequiredView(source, R.id.order_type_songhuoing_num_copy, "field 'order_type_songhuoing_num_copy' and method 'onViewClicked'");
    target.order_type_songhuoing_num_copy = Utils.castView(view, R.id.order_type_songhuoing_num_copy, "field 'order_type_songhuoing_num_copy'", TextView.class);
    viewNumCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.order_type_songhuoing_chongfa_root = Utils.findRequiredView(source, R.id.order_type_songhuoing_chongfa_root, "field 'order_type_songhuoing_chongfa_root'");
    target.order_type_songhuoing_chongfa = Utils.findRequiredViewAsType(source, R.id.order_type_songhuoing_chongfa, "field 'order_type_songhuoing_chongfa'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.order_type_songhuoing_chongfa_copy, "field 'order_type_songhuoing_chongfa_copy' and method 'onViewClicked'");
    target.order_type_songhuoing_chongfa_copy = Utils.castView(view, R.id.order_type_songhuoing_chongfa_copy, "field 'order_type_songhuoing_chongfa_copy'", TextView.class);
    viewChongfaCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.order_type_songhuoing_chongfa_dingdanNum_root = Utils.findRequiredView(source, R.id.order_type_songhuoing_chongfa_dingdanNum_root, "field 'order_type_songhuoing_chongfa_dingdanNum_root'");
    target.order_type_songhuoing_chongfa_dingdanNum = Utils.findRequiredViewAsType(source, R.id.order_type_songhuoing_chongfa_dingdanNum, "field 'order_type_songhuoing_chongfa_dingdanNum'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.order_type_songhuoing_chongfa_dingdanNum_copy, "field 'order_type_songhuoing_chongfa_dingdanNum_copy' and method 'onViewClicked'");
    target.order_type_songhuoing_chongfa_dingdanNum_copy = Utils.castView(view, R.id.order_type_songhuoing_chongfa_dingdanNum_copy, "field 'order_type_songhuoing_chongfa_dingdanNum_copy'", TextView.class);
    viewDingdanNumCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining views take no listener, so unbind only has to clear their fields.
    target.order_type_old_order_img1 = Utils.findRequiredViewAsType(source, R.id.order_type_old_order_img1, "field 'order_type_old_order_img1'", ImageView.class);
    target.order_type_old_order_img2 = Utils.findRequiredViewAsType(source, R.id.order_type_old_order_img2, "field 'order_type_old_order_img2'", ImageView.class);
    target.order_type_root2 = Utils.findRequiredView(source, R.id.order_type_root2, "field 'order_type_root2'");
    target.order_type_img22 = Utils.findRequiredViewAsType(source, R.id.order_type_img22, "field 'order_type_img22'", ImageView.class);
    target.order_type_text2 = Utils.findRequiredViewAsType(source, R.id.order_type_text2, "field 'order_type_text2'", TextView.class);
    target.order_type_text21 = Utils.findRequiredViewAsType(source, R.id.order_type_text21, "field 'order_type_text21'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before this.target is nulled, so the activity's fields can
    // still be cleared through it.
    OrderDetailActivity target = this.target;
    // A second call finds target null and throws, instead of running the listener removal again on
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the old view tree be collected even though the activity object
    // still exists. Any field added in the constructor needs a matching line here.
    target.hline1 = null;
    target.hline2 = null;
    target.order_type_root1 = null;
    target.orderTypeSonghuoingRcyc = null;
    target.order_type_img2 = null;
    target.order_type_text_type2 = null;
    target.order_type_img3 = null;
    target.order_type_text_type3 = null;
    target.order_type_text = null;
    target.order_type_songhuoing_root = null;
    target.order_type_songhuoing_xuxian = null;
    target.order_type_songhuoing_text = null;
    target.order_type_songhuoing_time = null;
    target.order_type_songhuoing_name = null;
    target.order_type_songhuoing_phone = null;
    target.order_type_songhuoing_add = null;
    target.order_type_songhuoing_addcast_root = null;
    target.order_type_songhuoing_addcast = null;
    target.order_type_songhuoing_num_root = null;
    target.order_type_songhuoing_num = null;
    target.order_type_songhuoing_tijiao_root = null;
    target.order_type_songhuoing_tijiao = null;
    target.order_type_songhuoing_fahuo_root = null;
    target.order_type_songhuoing_fahuo = null;
    target.order_type_songhuoing_num_copy = null;
    target.order_type_songhuoing_chongfa_root = null;
    target.order_type_songhuoing_chongfa = null;
    target.order_type_songhuoing_chongfa_copy = null;
    target.order_type_songhuoing_chongfa_dingdanNum_root = null;
    target.order_type_songhuoing_chongfa_dingdanNum = null;
    target.order_type_songhuoing_chongfa_dingdanNum_copy = null;
    target.order_type_old_order_img1 = null;
    target.order_type_old_order_img2 = null;
    target.order_type_root2 = null;
    target.order_type_img22 = null;
    target.order_type_text2 = null;
    target.order_type_text21 = null;

    // Listeners are removed before the holder fields are nulled, because those fields are the only
    // way back to these views.
    viewSonghuoingRoot.setOnClickListener(null);
    viewSonghuoingRoot = null;
    viewNumCopy.setOnClickListener(null);
    viewNumCopy = null;
    viewChongfaCopy.setOnClickListener(null);
    viewChongfaCopy = null;
    viewDingdanNumCopy.setOnClickListener(null);
    viewDingdanNumCopy = null;
  }
}
