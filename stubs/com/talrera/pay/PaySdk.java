// Stand-in for the maker's payment library (com.talrera.pay: Alipay and Huawei in-app payment, not
// served). A billing stand-in: it takes no payment and answers unpaid. Only a test's own call to
// setPaidForTest(true) makes Alipay answer paid.
package com.talrera.pay;

import android.os.Handler;

import com.cysalio.module.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class PaySdk {

    private static volatile boolean paid;

    /** For tests only: true makes the following Alipay payments answer paid ("9000"). */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    /**
     * Answers as Alipay does: the result map (resultStatus, result, memo) goes to handler as
     * message what. Unpaid is resultStatus "6001", the status of a payment the user did not make.
     */
    public static void aliPay(BaseActivity activity, String orderInfo, Handler handler, int what) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "payment not available");
        handler.sendMessage(handler.obtainMessage(what, result));
    }

    /** Huawei payment is not available: nothing is bought, and the caller's loading progress closes. */
    public static void huaweiPay(BaseActivity activity, String productId, String productName, String type, String couponId) {
        endUnpaid(activity);
    }

    /** Same as huaweiPay, for a VIP product. */
    public static void huaweiPayVip(BaseActivity activity, String productId, String productName) {
        endUnpaid(activity);
    }

    private static void endUnpaid(final BaseActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissLoadingProgress();
            }
        });
    }
}
