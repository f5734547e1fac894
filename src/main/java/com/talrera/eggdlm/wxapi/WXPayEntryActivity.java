/*
 * Takes the intent handling from WXEntryActivity, so WeChat's pay callback reaches this onResp,
 * which replaces the sign-in and share handling with a single payment result.
 */
package com.talrera.eggdlm.wxapi;

import com.cysalio.bean.MyConstants;
import com.cysalio.module.base.MsgEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import de.greenrobot.event.EventBus;

/**
 * WeChat opens this activity with the result of a payment, then it closes. The result is posted on
 * EventBus as MsgEvent EVENT_WXPAY_OK (8003) when paid, EVENT_WXPAY_CANCEL (8004) otherwise. It
 * takes WeChat's intent as WXEntryActivity does; only the result differs.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only ERR_OK counts as paid; a cancel, a failure or any other code all give the
            // cancel event.
            EventBus.getDefault().post(MsgEvent.obtain(resp.errCode == BaseResp.ErrCode.ERR_OK
                    ? MyConstants.EVENT_WXPAY_OK : MyConstants.EVENT_WXPAY_CANCEL));
        }
        finish();
    }
}
