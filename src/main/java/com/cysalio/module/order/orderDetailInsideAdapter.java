/*
 * Fills one order-detail row per OrderDetailBean.ProductList item with its name, an "x"-prefixed
 * count and an image loaded from capsuleUrl, and hides the divider on the last row. The adapter is
 * raw, and convert casts every item to ProductList, so the data list must hold only that type.
 */
package com.cysalio.module.order;


import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.eggdlm.R;
import com.cysalio.bean.order.OrderDetailBean;
import com.cysalio.utils.ImageUtil;

import java.util.List;

public class orderDetailInsideAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // A list item of any other type makes this cast throw ClassCastException while the row is
        // being bound.
        bindProductItem(helper, (OrderDetailBean.ProductList) item);
    }

    public orderDetailInsideAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindProductItem(BaseViewHolder viewHolder, OrderDetailBean.ProductList item) {
        viewHolder.setText(R.id.tv_name, item.capsuleName);
        // The count is shown with an "x" prefix rather than as a price, so a count of 3 displays
        // "x3".
        viewHolder.setText(R.id.tv_price, "x" + item.count);
        // 仅最后一项隐藏虚线，复用的视图需重新设置可见性
        viewHolder.setVisible(R.id.item_order_detail_xuxian, viewHolder.getPosition() != mData.size() - 1);
        ImageUtil.loadImg(mContext, viewHolder.getView(R.id.iv_egg), item.capsuleUrl);
    }
}
