/*
 * Loads one order's detail once in initViews and fills every section from it in showDetail. The
 * detail is also kept for onViewClicked, which does nothing until a load has succeeded. Status and
 * postage are parsed leniently: parseInt gives -1 and parseDouble gives 0 for null or malformed
 * text. Each optional row hides itself when its value is empty, and the item list gets a new
 * adapter each time a detail is shown.
 */
package com.cysalio.module.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysalio.bean.OrderBean;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.order.OrderDetailBean;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.utils.ClipboardUtils;
import com.cysalio.utils.TextFormatUtils;
import com.talrera.eggdlm.R;

/**
 * One order (extra "orderId"): its status (a progress of 待发货 → 已发货 → 已完成, or the void /
 * resent notice), the last logistics position (tap for the whole track), the receiver, the
 * postage, the order numbers (each can be copied), its times and its items. The views are bound by
 * OrderDetailActivity_ViewBinding.
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * In showDetail, hline1 is activated together with the second step and hline2 together with
     * the third.
     */
    View hline1;
    View hline2;
    View order_type_root1;
    RecyclerView orderTypeSonghuoingRcyc;
    ImageView order_type_img2;
    TextView order_type_text_type2;
    ImageView order_type_img3;
    TextView order_type_text_type3;
    TextView order_type_text;
    View order_type_songhuoing_root;
    View order_type_songhuoing_xuxian;
    TextView order_type_songhuoing_text;
    TextView order_type_songhuoing_time;
    TextView order_type_songhuoing_name;
    TextView order_type_songhuoing_phone;
    TextView order_type_songhuoing_add;
    LinearLayout order_type_songhuoing_addcast_root;
    TextView order_type_songhuoing_addcast;
    View order_type_songhuoing_num_root;
    AppCompatTextView order_type_songhuoing_num;
    LinearLayout order_type_songhuoing_tijiao_root;
    TextView order_type_songhuoing_tijiao;
    LinearLayout order_type_songhuoing_fahuo_root;
    TextView order_type_songhuoing_fahuo;
    TextView order_type_songhuoing_num_copy;
    View order_type_songhuoing_chongfa_root;
    AppCompatTextView order_type_songhuoing_chongfa;
    TextView order_type_songhuoing_chongfa_copy;
    View order_type_songhuoing_chongfa_dingdanNum_root;
    AppCompatTextView order_type_songhuoing_chongfa_dingdanNum;
    TextView order_type_songhuoing_chongfa_dingdanNum_copy;
    ImageView order_type_old_order_img1;
    ImageView order_type_old_order_img2;
    View order_type_root2;
    ImageView order_type_img22;
    TextView order_type_text2;
    TextView order_type_text21;

    /**
     * Null until the detail request succeeds, and onViewClicked returns early while it is null.
     */
    private OrderDetailBean detail;

    /**
     * The order number travels as the "orderId" extra, which initViews passes to getOrderDetail.
     */
    public static void launch(Context context, String orderNo) {
        context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("orderId", orderNo));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_order_detail;
    }

    @Override
    protected void initViews() {
        setTitle("订单详情");
        orderTypeSonghuoingRcyc.setLayoutManager(new LinearLayoutManager(this));
        showLoadingProgress();
        getApi().getOrderDetail(getIntent().getStringExtra("orderId")).enqueue(new Tcallback<BaseEntity<OrderDetailBean>>() {
            @Override
            public void onCallback(BaseEntity<OrderDetailBean> result, int code) {
                // The progress is dismissed on success and on failure alike. The detail is shown
                // only for a positive code while the activity is not finishing, so a late response
                // leaves a closing screen untouched.
                dismissLoadingProgress();
                if (code > 0 && !isFinishing()) {
                    showDetail(result.data);
                }
            }
        });
    }

    private void showDetail(OrderDetailBean detail) {
        this.detail = detail;
        // A missing or bad status becomes -1, and Math.max turns it into 0 for parseStatus. The -1
        // itself then goes to the progress branch with neither later step activated.
        int status = parseInt(detail.status);
        String statusName = OrderBean.parseStatus(Math.max(status, 0));
        // 3 void, 4 resent: a notice instead of the progress
        boolean closed = status == 3 || status == 4;
        setViewVisible(order_type_root1, !closed);
        setViewVisible(order_type_root2, closed);
        if (closed) {
            order_type_text2.setText(statusName);
            order_type_text21.setText(detail.deliveryTime);
        } else {
            // Example: status 1 activates only the second step, status 2 activates both, and
            // status 0 or any other open value activates neither.
            boolean sent = status == 1 || status == 2;
            boolean done = status == 2;
            order_type_text.setText(statusName);
            hline1.setActivated(sent);
            order_type_img2.setActivated(sent);
            order_type_text_type2.setActivated(sent);
            hline2.setActivated(done);
            order_type_img3.setActivated(done);
            order_type_text_type3.setActivated(done);
        }

        // Without a current position, order_type_songhuoing_root and order_type_songhuoing_xuxian
        // are hidden, so the track cannot be opened from that row.
        boolean tracked = detail.currentPosition != null;
        setViewVisible(order_type_songhuoing_root, tracked);
        setViewVisible(order_type_songhuoing_xuxian, tracked);
        if (tracked) {
            order_type_songhuoing_text.setText(detail.currentPosition.position);
            order_type_songhuoing_time.setText(detail.currentPosition.time);
        }

        order_type_songhuoing_name.setText(detail.toName);
        order_type_songhuoing_phone.setText(detail.phone);
        order_type_songhuoing_add.setText(detail.address);
        // Only a positive parsed fee shows a price. Zero, a negative value, or text that does not
        // parse shows the free-postage text.
        double money = parseDouble(detail.money);
        order_type_songhuoing_addcast.setText(money > 0
                ? TextFormatUtils.formatNumberString(R.string.prefix_price, money) : "免运费");

        order_type_songhuoing_num.setText(detail.orderNo);
        showRow(order_type_songhuoing_tijiao_root, order_type_songhuoing_tijiao, detail.submitTime);
        showRow(order_type_songhuoing_fahuo_root, order_type_songhuoing_fahuo, detail.deliveryTime);
        showRow(order_type_songhuoing_chongfa_root, order_type_songhuoing_chongfa, detail.reOrderNo);
        showRow(order_type_songhuoing_chongfa_dingdanNum_root, order_type_songhuoing_chongfa_dingdanNum, detail.oldOrderNo);

        // productList is handed to the inner adapter as it is.
        orderTypeSonghuoingRcyc.setAdapter(new orderDetailInsideAdapter(R.layout.item_order_detail_inside, detail.productList));
    }

    /** A row shows only when it has a value. */
    private void showRow(View row, TextView value, String text) {
        setViewVisible(row, !TextUtils.isEmpty(text));
        value.setText(text);
    }

    /**
     * Dispatches by view id. The logistics row and the three copy targets all read the loaded
     * detail.
     */
    public void onViewClicked(View view) {
        if (detail == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.order_type_songhuoing_root:
                // The track opens only when sendId and sendCode are both non-empty. sendName is
                // passed along without a check.
                if (!TextUtils.isEmpty(detail.sendId) && !TextUtils.isEmpty(detail.sendCode)) {
                    LogisterActivity.start(this, detail.sendId, detail.sendName, detail.sendCode);
                }
                break;
            case R.id.order_type_songhuoing_num_copy:
                ClipboardUtils.copy(this, detail.orderNo);
                break;
            case R.id.order_type_songhuoing_chongfa_copy:
                ClipboardUtils.copy(this, detail.reOrderNo);
                break;
            case R.id.order_type_songhuoing_chongfa_dingdanNum_copy:
                ClipboardUtils.copy(this, detail.oldOrderNo);
                break;
        }
    }

    /**
     * trim() on null throws NullPointerException, which the RuntimeException catch turns into -1,
     * the same as a NumberFormatException.
     */
    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * This follows the same pattern. Null or non-numeric text gives 0, which showDetail shows as
     * free postage.
     */
    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
