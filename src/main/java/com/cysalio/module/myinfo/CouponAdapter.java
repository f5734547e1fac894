/*
 * Renders coupon rows in a list, using either an active style or a greyed history style depending
 * on the isUsed flag set in the constructor. convert casts each item to CouponBean.Couponlist and
 * passes it to bindCoupon. bindCoupon sets the texts, the action label and its click handling, the
 * text colors and the backgrounds. Because isUsed is fixed per adapter, every row of one adapter
 * takes the same branch, and only coupon status varies between rows.
 */
package com.cysalio.module.myinfo;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.eggdlm.R;
import com.cysalio.bean.myinfo.CouponBean;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.utils.TransitionTime;

public class CouponAdapter extends BaseQuickAdapter {
    /**
     * Set once in the constructor. CouponFragment passes true for type 1, which gives every row
     * the grey styling and no click handling.
     */
    private boolean isUsed;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a CouponBean.Couponlist, otherwise this cast throws
        // ClassCastException.
        bindCoupon(helper, (CouponBean.Couponlist) item);
    }

    public CouponAdapter(int layoutResId, boolean isUsed) {
        super(layoutResId);
        this.isUsed = isUsed;
    }

    protected void bindCoupon(BaseViewHolder helper, CouponBean.Couponlist item) {
        // The top spacer is hidden only for the row at position 0 and shown for every later row.
        helper.setGone(R.id.sp_top, helper.getLayoutPosition() == 0)
                .setText(R.id.tv_coupon_extra, item.condition)
                .setText(R.id.tv_coupon_name,item.name);
        if (!isUsed) {
            helper.setText(R.id.tv_time_tip, "使用期限：")
                    .setText(R.id.tv_time, item.startTime);
            // Only status 0 shows "去使用" and gets a click that opens HomeActivity with index 0. Any
            // other status gets the "未到时" label and no listener.
            if (item.status == 0) {
                helper.setText(R.id.tv_use, "去使用");
                helper.getView(R.id.tv_use).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       HomeActivity.start(mContext, 0);
                    }
                });
            } else {
                helper.setText(R.id.tv_use, "未到时");
                // Row views are recycled, so a row that earlier showed a status 0 coupon would
                // keep its click handler unless it is cleared here.
                helper.getView(R.id.tv_use).setOnClickListener(null);
            }
            // The colors and backgrounds are set on every bind, so a reused view always carries
            // the active style whatever it showed before.
            helper.setTextColor(R.id.tv_coupon_extra, ContextCompat.getColor(mContext, R.color.c_FF5E00))
                    .setTextColor(R.id.tv_time_tip, ContextCompat.getColor(mContext, R.color.c_444444))
                    .setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.c_444444))
                    .setTextColor(R.id.tv_coupon_name, ContextCompat.getColor(mContext, R.color.c_FFECEC))
                    .setTextColor(R.id.tv_use, ContextCompat.getColor(mContext, R.color.c_FFE6E8))
                    .setBackgroundRes(R.id.base, R.drawable.niudan_yhq_bj)
                    .setBackgroundRes(R.id.tv_use, R.drawable.sp_coupon_use);
        } else {
            // Status 1 shows the use time, formatted with the given pattern. Any other status
            // shows the "已过期" label with startTime. For example, status 2 gets "使用期限：", "已过期" and
            // the raw startTime.
            helper.setText(R.id.tv_time_tip, item.status == 1 ? "使用时间：" : "使用期限：")
                    .setText(R.id.tv_use, item.status == 1 ? "已使用" : "已过期")
                    .setText(R.id.tv_time, item.status == 1 ? new TransitionTime().convert(item.useTime, "yyyy-MM-dd HH:mm:ss") : item.startTime);
            helper.setTextColor(R.id.tv_coupon_extra, ContextCompat.getColor(mContext, R.color.c_9A9A9A))
                    .setTextColor(R.id.tv_time_tip, ContextCompat.getColor(mContext, R.color.c_9A9A9A))
                    .setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.c_9A9A9A))
                    .setTextColor(R.id.tv_coupon_name, ContextCompat.getColor(mContext, R.color.c_9A9A9A))
                    .setTextColor(R.id.tv_use, ContextCompat.getColor(mContext, R.color.c_9A9A9A))
                    .setBackgroundRes(R.id.base, R.drawable.niudan_yhq_hui_bj)
                    .setBackgroundRes(R.id.tv_use, R.drawable.sp_coupon_had_use);
        }
    }
}
