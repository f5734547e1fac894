/*
 * Opens WXPayEntryActivity twice through WXEntryActivityTest.fromWechat, first with a successful
 * PayResp and then with a user-cancelled one. After each, it checks that a MsgEvent with the
 * matching code is among the events posted.
 */
package com.talrera.eggdlm.wxapi;

import static org.junit.Assert.assertTrue;

import com.cysalio.AppHost;
import com.cysalio.bean.MyConstants;
import com.cysalio.module.base.MsgEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeChat's payment result, delivered to WXPayEntryActivity, is posted as paid or not paid. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @BeforeClass
    public static void setUp() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void payResultPostsPaidOrNotPaid() {
        WXEntryActivityTest.Events events = WXEntryActivityTest.Events.register();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // fromWechat also requires the pay activity to close after relaying the result.
        WXEntryActivityTest.fromWechat(WXPayEntryActivity.class, paid);
        // The app's own events (e.g. the dispatcher's answer) may come between: look for the pay result.
        assertTrue(events.all().contains(MsgEvent.obtain(MyConstants.EVENT_WXPAY_OK)));

        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivityTest.fromWechat(WXPayEntryActivity.class, cancelled);
        // The list still holds the earlier OK event; this check needs a cancel event added on top
        // of it.
        assertTrue(events.all().contains(MsgEvent.obtain(MyConstants.EVENT_WXPAY_CANCEL)));
    }
}
