/*
 * Binds one order card at a time and sets the number, item count, postage, and status text and
 * colour. Each bind also wires four targets: the card opens OrderDetailActivity, a tap on the
 * nested image list is forwarded to the card, tv_kefu opens the service chat with the order, and
 * tv_wuliu opens the logistics track when it is available. Because holders are recycled, both
 * branches of each choice set the same views, so nothing is left over from an earlier order.
 */
package com.cysalio.module.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.talrera.eggdlm.R;
import com.cysalio.bean.OrderBean;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.kefu.KefuChatLauncher;
import com.cysalio.utils.ImageUtil;
import com.cysalio.utils.TextFormatUtils;

/**
 * Binds one order card per OrderDetailInfo. Each card holds a nested list of the order's item
 * images.
 */
public class OrderListAdapter extends RecyclerAdapter<OrderBean.OrderDetailInfo> {
    /**
     * One pool is shared by every card's nested list, so inner item views can be reused across
     * cards instead of being inflated per card.
     */
    private final RecyclerView.RecycledViewPool recycledPool;
    /**
     * One x position is shared by every card's nested list. Each ACTION_DOWN overwrites it, and
     * the next ACTION_UP in any list is measured against it.
     */
    private float lastTouchX = 0f;
    /**
     * Colour ints passed to setTextColor for the status text.
     */
    private int[] statusColors = {-45217, -16726016};
    /**
     * This is the device's scaled touch slop, read once in the constructor. The tap test in the
     * nested list's touch listener uses it.
     */
    private final int touchSlop;

    /**
     * The layout given here is for the outer cards. The inner image rows always use item_order.
     */
    public OrderListAdapter(Context context, int layout) {
        super(context, layout);
        recycledPool = new RecyclerView.RecycledViewPool();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void convert(RecyclerViewHolder holder, OrderBean.OrderDetailInfo item) {
        // %s formats a null orderNo as "null".
        holder.setText(R.id.tv_number, String.format("订单号：%s", item.orderNo));
        // This is an exact float comparison. Only a money value of exactly zero shows the
        // free-shipping text. tv_price2 is cleared in that branch because the holder may be
        // recycled from a card that showed a fee.
        if (item.money != 0.0f) {
            // The count is concatenated as it is, so a count of 0 prints as zero items.
            holder.setText(R.id.tv_price, "共" + item.count + "件，运费：");
            holder.setText(R.id.tv_price2, TextFormatUtils.formatNumberString(R.string.prefix_price, item.money));
        } else {
            holder.setText(R.id.tv_price, "共" + item.count + "件，免运费");
            holder.setText(R.id.tv_price2, "");
        }
        if (item.status == 0) holder.setText(R.id.tv_status, "待发货");
        else if (item.status == 1) holder.setText(R.id.tv_status, "已发货");
        else if (item.status == 2) holder.setText(R.id.tv_status, "已完成");
        else if (item.status == 3) holder.setText(R.id.tv_status, "已作废");
        else if (item.status == 4) holder.setText(R.id.tv_status, "已重发");
        // Index 1 is used only for status 2. Every other status, including values outside 0 to 4,
        // uses index 0.
        holder.setTextColor(R.id.tv_status, statusColors[item.status == 2 ? 1 : 0]);
        holder.setText(R.id.tv_status, OrderBean.parseStatus(item.status));

        // The same nested list receives the shared pool and a fresh adapter below. The touch
        // listener is set on it as well.
        RecyclerView rvList = holder.findView(R.id.rv_list);
        holder.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is the order being bound now. A new listener is set on every bind, so a
                // recycled card always opens its current order.
                OrderDetailActivity.launch(context, item.orderNo);
            }
        });
        // Without this, touches on the nested list would not reach the card. An UP whose x is
        // within touchSlop of the DOWN x counts as a tap and is forwarded as a click on cl_root.
        // Only x distance is compared. Returning false otherwise leaves scrolling to the nested
        // list.
        holder.findView(R.id.rv_list).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(event.getX() - lastTouchX) < touchSlop) {
                            // 触发点击
                            return holder.findView(R.id.cl_root).performClick();
                        }
                        break;
                }
                return false;
            }
        });
        // A new inner adapter is built on every bind. Inside it, the parameter item is the inner
        // row, not the outer order.
        RecyclerAdapter adapter = new RecyclerAdapter<OrderBean.OrderDetailInfo.Inner>(context, R.layout.item_order, item.list) {
            @Override
            protected void convert(RecyclerViewHolder holder, OrderBean.OrderDetailInfo.Inner item) {
                ImageUtil.loadImg(context, holder.findView(R.id.iv_egg), item.image);
            }
        };
        if (recycledPool != null) rvList.setRecycledViewPool(recycledPool);
        rvList.setAdapter(adapter);

        holder.setOnClickListener(R.id.tv_kefu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The whole order object is passed as a Serializable under "order".
                bundle.putSerializable("order", item);
                // The cast requires the adapter's context to be a BaseActivity. Any other context
                // type throws ClassCastException on tap.
                KefuChatLauncher.create((BaseActivity) context).start(bundle);
            }
        });

        // The logistics entry appears only when both sendId and sendCode are non-empty. sendName
        // is passed through without a check.
        if (!TextUtils.isEmpty(item.sendId) && !TextUtils.isEmpty(item.sendCode)) {
            holder.setOnClickListener(R.id.tv_wuliu, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogisterActivity.start(context, item.sendId, item.sendName, item.sendCode);
                }
            });
            holder.setVisible(R.id.tv_wuliu, true);
        } else {
            // This no-op listener replaces one left by an earlier bind of this recycled holder. A
            // hidden tv_wuliu therefore keeps no other order's target.
            holder.setOnClickListener(R.id.tv_wuliu, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            holder.setVisible(R.id.tv_wuliu, false);
        }
    }

    @Override
    protected void onBindLoadingView(RecyclerViewHolder holder) {
        // Text and image for the placeholder row.
        holder.setText(R.id.tv_empty,"暂无相关订单");
        // The placeholder row shows the empty_order drawable.
        holder.setImageRes(R.id.iv_photo, R.drawable.empty_order);
    }
}
