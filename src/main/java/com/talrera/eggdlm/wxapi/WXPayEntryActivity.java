package com.talrera.eggdlm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cysalio.bean.MyConstants;
import com.cysalio.module.base.MsgEvent;
import com.talrera.common.share.core.ShareManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat opens this activity with the result of a payment, then it closes. The result is posted on
 * EventBus as MsgEvent EVENT_WXPAY_OK (8003) when paid, EVENT_WXPAY_CANCEL (8004) otherwise.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ShareManager.getInstance().getConfig("wechat").getAppid(), false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(MsgEvent.obtain(resp.errCode == BaseResp.ErrCode.ERR_OK
                    ? MyConstants.EVENT_WXPAY_OK : MyConstants.EVENT_WXPAY_CANCEL));
        }
        finish();
    }
}
