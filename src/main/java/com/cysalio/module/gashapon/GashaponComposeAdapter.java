/*
 * Renders each GashaponComposeInfo row of both record lists: the icon, the name, createTime
 * formatted with a fixed date pattern, and a status tag. The activity calls setRecordType before
 * it sets the adapter, but the rows render the same way for both record types.
 */
package com.cysalio.module.gashapon;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.eggdlm.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cysalio.bean.gashapon.GashaponComposeInfo;
import com.cysalio.utils.ImageUtil;
import com.cysalio.utils.TransitionTime;

public class GashaponComposeAdapter extends BaseQuickAdapter<GashaponComposeInfo, BaseViewHolder> {

    private int recordType;

    public GashaponComposeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GashaponComposeInfo item) {
        // convert only delegates, so a subclass can change how a row is drawn by overriding the
        // protected bindItem.
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, GashaponComposeInfo item) {
        RoundedImageView eggImg = helper.getView(R.id.iv_egg);
        // mContext is the adapter's context, which BaseQuickAdapter sets when it creates view
        // holders.
        ImageUtil.loadInto(mContext, item.cpIcon, eggImg);
        helper.setText(R.id.tv_name, item.cpName);
        // The pattern puts two spaces between the date and the time.
        helper.setText(R.id.tv_time, TransitionTime.formartCustomeTime(item.createTime, "yyyy.MM.dd  HH:mm:ss"));
        // Status 0 hides the tag, 1 shows it with the layout's (empty) text, and 2 shows it
        // labelled "合成消耗". Any other status leaves the tag untouched.
        if (item.status == 1) {
            helper.setVisible(R.id.tv_ifBan, true);
            helper.setText(R.id.tv_ifBan, "");
        } else if (item.status == 0) {
            helper.setVisible(R.id.tv_ifBan, false);
        } else if (item.status == 2) {
            helper.setVisible(R.id.tv_ifBan, true);
            helper.setText(R.id.tv_ifBan, "合成消耗");
        }
    }

    /**
     * The activity calls this before rv.setAdapter, so the value is in place before any row binds.
     */
    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }
}
