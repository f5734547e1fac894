/*
 * Renders each shipping address row with the name, phone, the address parts joined together and an
 * icon that shows whether it is the default address. convert only delegates to bindAddress. The
 * edit, default-icon and delete views are registered as child click targets, so taps on them reach
 * the quick adapter's child click callback.
 */
package com.cysalio.module.myinfo;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.eggdlm.R;
import com.cysalio.bean.myinfo.AddressEntity;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressEntity.DataBean.AddrsBean, BaseViewHolder> {
    public AddressAdapter(int layoutResId, @Nullable List<AddressEntity.DataBean.AddrsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressEntity.DataBean.AddrsBean item) {

        bindAddress(helper,item);
    }

    /**
     * Being protected lets a subclass reuse or replace the row binding.
     */
    protected void bindAddress(BaseViewHolder helper, AddressEntity.DataBean.AddrsBean item){
        helper.setText(R.id.rcyc_address_name,item.getToname());
        helper.setText(R.id.rcyc_address_phone,item.getPhone());
        // getJiedao must be non-null, because equals is called on it. The parts are joined with no
        // separators, so "A", "B", "C", "D" and "E" show as "ABCDE", and any null part prints as
        // "null".
        if (!item.getJiedao().equals("")){
            helper.setText(R.id.rcyc_address_ad,item.getProvince() + item.getCity()+item.getArea()+item.getJiedao() + item.getAddr() );
        }else{
            helper.setText(R.id.rcyc_address_ad,item.getProvince() + item.getCity()+item.getArea() + item.getAddr() );
        }

        // Only the value 1 shows the selected icon, and any other value shows the unselected one.
        if (item.getIs_default() == 1) {
            helper.setImageDrawable(R.id.rcyc_address_moren_img, ContextCompat.getDrawable(mContext,R.drawable.nd_dizhi_xuanzhong_icon));
        } else {
            helper.setImageDrawable(R.id.rcyc_address_moren_img,ContextCompat.getDrawable(mContext,R.drawable.nd_dizhi_mxuanzhong_icon));
        }

        // These calls only register the ids, and the click handling belongs to whatever child
        // click listener is set on the adapter.
        helper.addOnClickListener(R.id.rcyc_address_edit);
        helper.addOnClickListener(R.id.rcyc_address_moren_img);
        helper.addOnClickListener(R.id.rcyc_address_delet);
    }
}
