/*
 * Drives in-app purchases for a host BaseActivity. It places an order through GashaponPayApi, then
 * hands the returned payload to the WeChat SDK via sendWxPayRequest, to PaySdk's Alipay call on a
 * worker thread, or to PaySdk's Huawei calls. Each order response overwrites the shared orderNum
 * and orderNo fields, and onEventMainThread reads them later. Alipay results come back through the
 * handler with what 22, which posts MsgEvent 8001 on success or 8002 otherwise. onEventMainThread
 * turns 8001/8003 into an 8005 event carrying the order ids, and for the PayForGame product type
 * it answers 8002/8004 by cancelling the order on the server.
 */
package com.cysalio.module.pay;

import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talrera.common.share.core.ShareCofig;
import com.talrera.common.share.core.ShareManager;
import com.talrera.eggdlm.R;
import com.talrera.pay.PaySdk;
import com.cysalio.bean.PayResult;
import com.cysalio.bean.WxpayRet;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.account.PayEntity;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.ApiService;
import com.cysalio.module.base.App;
import com.cysalio.module.base.AppConfig;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.base.MsgEvent;
import com.cysalio.module.gashapon.GashaponPayApi;
import com.cysalio.module.gashapon.ToastDialogFragment;
import com.cysalio.utils.ToastUtils2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;

public class WebPayAgent {
    /**
     * Host screen that supplies the loading UI, the fragment manager for the toast dialog, string
     * resources and the context for the WeChat and PaySdk calls.
     */
    private BaseActivity activity;

    /**
     * Goods id taken from the URL by payWeb; it stays "1" when the URL has no goods_id parameter.
     */
    private String goodsId = "1";

    /**
     * Set by the constructor, setGoodsType or payWeb. reqHuaweiPay acts only on "coin" or "vip",
     * and onEventMainThread cancels orders only when this equals PayForGame.
     */
    private String productType = "";

    /**
     * Together with orderNo, this holds the ids from the most recent Alipay or WeChat order
     * response. Each new order overwrites both, so onEventMainThread always reports or cancels the
     * latest order.
     */
    private String orderNum = "";

    private String orderNo = "";

    /**
     * Coupon passed to Huawei coin purchases, "0" until setCouponId is called; requestWxPay and
     * requestAliPay take their own couponId argument, which shadows this field.
     */
    private String couponId = "0";

    public WebPayAgent(BaseActivity activity) {
        this.activity = activity;
    }

    public WebPayAgent(BaseActivity activity, @NonNull String productType) {
        this.activity = activity;
        this.productType = productType;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * Pulls goods_id and product_type out of the URL. The lazy group stops at the next & or at the
     * end of the string, so "pay?goods_id=12&product_type=coin" gives goodsId "12" and productType
     * "coin". A missing parameter keeps the previous value, and "goods_id=&x=1" yields an empty
     * id.
     */
    public void payWeb(String url) {
        Pattern patternGoodsId = Pattern.compile("goods_id=(.*?)(&|$)");
        Matcher matchGoodsId= patternGoodsId.matcher(url);
        if(matchGoodsId.find()){
            goodsId = matchGoodsId.group(1);
        }

        Pattern type = Pattern.compile("product_type=(.*?)(&|$)");
        Matcher mtch= type.matcher(url);
        if(mtch.find()){
            productType = mtch.group(1);
        }

        if("huaweidevice.com".equals("apk.360.cn")){
            reqHuaweiPay(goodsId);
            return;
        }
    }

    //华为支付请求
    public void reqHuaweiPay(String productId) {
        // The loading indicator is shown before handing off to PaySdk. In plugin mode the product
        // name comes from AppConfig.appname instead of the app's string resource.
        activity.showLoadingProgress();
        String productName = activity.getString(R.string.my_app_name);
        if(AppConfig.isPlugin){
            productName = AppConfig.appname;
        }
        // Only "coin" (which also passes couponId) and "vip" start a Huawei payment; any other
        // productType makes no call.
        if("coin".equals(productType)) {
            PaySdk.huaweiPay(activity,productId, productName,"coin",couponId);
        } else if("vip".equals(productType)) {
            PaySdk.huaweiPayVip(activity,productId, productName);

        }
    }

    //调起微信支付
    public void requestWxPay(String goodid,String type, String couponId){
        // The toast dialog is shown while the WeChat order is created, and this method dismisses
        // it only on the failure path.
        ToastDialogFragment toastDialog = ToastDialogFragment.newInstance();
        toastDialog.showAllowingLoss(activity.getSupportFragmentManager(),"toast");

        GashaponPayApi payApi = App.economicRetrofit.create(GashaponPayApi.class);
        Call<BaseEntity<WxpayRet>> call = payApi.wxPayOrder(goodid, type,couponId);
        call.enqueue(new Tcallback<BaseEntity<WxpayRet>>() {
            @Override
            public void onCallback(BaseEntity<WxpayRet> entity, int code) {
                // A positive code means the server created the order and entity.data holds the
                // signed WeChat payload. Otherwise the dialog is closed, and only for server code
                // 303 the same order request is issued again with the same arguments, showing a
                // fresh dialog.
                if(code > 0){
                    sendWxPayRequest(entity.data);
                }else{
                    toastDialog.dismissNow();
                    if(entity != null && entity.code == 303){
                        requestWxPay(goodid,type,couponId);
                    }
                }
            }
        }.dissmissCoinTips(true));
    }

    //拉取微信支付
    private void sendWxPayRequest(WxpayRet wxpayRet) {
        // Without a payload there is nothing to send to WeChat.
        if(wxpayRet == null){
            return;
        }

        // The app id from the shared "wechat" share config is used both to create the IWXAPI and
        // as PayReq.appId.
        ShareCofig cofig = ShareManager.getInstance().getConfig("wechat");
        wxApi = WXAPIFactory.createWXAPI(activity, cofig.getAppid());
        System.out.println("---mWxApi-->>"+cofig.getAppid());

        if (wxApi != null) {
            PayReq request = new PayReq();
            request.appId = cofig.getAppid();
            request.partnerId = wxpayRet.getPartnerId();
            // The order ids are stored before sending so a later success or cancel event can
            // report or cancel this order.
            orderNum = wxpayRet.getOrderNum();
            orderNo = wxpayRet.getOrderNo();
            request.prepayId = wxpayRet.getPrepayId();
            request.packageValue = wxpayRet.getPackageValue();
            request.nonceStr = wxpayRet.getNoncestr();
            request.timeStamp = wxpayRet.getTimestamp();
            request.sign = wxpayRet.getSign();
            wxApi.sendReq(request);
        }
    }

    /**
     * Recreated on every sendWxPayRequest call.
     */
    private IWXAPI wxApi;

    public void requestAliPay(String goodid,String type, String couponId){
        ToastDialogFragment toastDialog = ToastDialogFragment.newInstance();
        toastDialog.showAllowingLoss(activity.getSupportFragmentManager(),"toast");

        GashaponPayApi payApi = App.economicRetrofit.create(GashaponPayApi.class);
        Call<BaseEntity<PayEntity>> call = payApi.aliPayOrder(goodid, type,couponId);
        call.enqueue(new Tcallback<BaseEntity<PayEntity>>() {
            @Override
            public void onCallback(BaseEntity<PayEntity> entity, int code) {
                // On success the sign string and order ids are taken from entity.data, and
                // PaySdk.aliPay runs on a new thread, given handler and what 22, the only code
                // handleMessage acts on. Failure mirrors requestWxPay: the dialog is dismissed,
                // and code 303 reissues the order.
                if(code > 0) {
                    final String sign = entity.data.sign;
                    orderNum = entity.data.orderNum;
                    orderNo = entity.data.orderNo;
                    Thread payThread = new Thread() {
                        @Override
                        public void run() {
                            PaySdk.aliPay(activity, sign,handler,22);
                        }
                    };
                    payThread.start();
                }else{
                    toastDialog.dismissNow();
                    if(entity != null && entity.code == 303){
                        requestAliPay(goodid,type,couponId);
                    }
                }
            }
        }.dissmissCoinTips(true));
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs this WebPayAgent; handleMessage and its toasts run on that thread.
     */
    private android.os.Handler handler = new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 22){
                PayResult payResult = null;
                try {
                    // msg.obj is cast to a string map and wrapped in PayResult to read the result
                    // status.
                    payResult = new PayResult((Map<String, String>) msg.obj);
                }catch (Exception e){
                    e.printStackTrace();
                }
                String resultStatus = payResult.getResultStatus();

                // Only status "9000" counts as success and posts MsgEvent 8001. Any other status,
                // including null, shows the cancel toast and posts 8002 with that text as obj.
                if (TextUtils.equals(resultStatus, "9000")) {
                    postPayResultDelay();
                    ToastUtils2.showToast(activity,"支付成功");
                    EventBus.getDefault().post(MsgEvent.obtain(8001));
                } else {
                    ToastUtils2.showToast(activity,"支付取消");
                    MsgEvent msgEvent = new MsgEvent();
                    msgEvent.what = 8002;
                    msgEvent.obj = "支付取消";
                    EventBus.getDefault().post(msgEvent);
                }
            }
        }
    };

    /**
     * EventBus delivers MsgEvents here on the main thread while this object is registered. 8001
     * and 8003 are re-posted as 8005 with a PayEntity holding the stored orderNo and orderNum, so
     * subscribers learn which order succeeded.
     */
    public void onEventMainThread(MsgEvent event) {
        switch (event.what) {
            case 8001:
            case 8003:
                MsgEvent msgEvent = MsgEvent.obtain(8005);
                PayEntity entity = new PayEntity();
                entity.orderNo = orderNo;
                entity.orderNum = orderNum;
                msgEvent.obj = entity;
                EventBus.getDefault().post(msgEvent);
                break;
            // 8002 and 8004 show the cancel toast. cancelOrder is sent for the stored orderNum
            // only when productType equals PayForGame; acceptNullData(true) and the empty callback
            // mean the reply is ignored.
            case 8002:
            case 8004:
                ToastUtils2.showToast(activity,"支付取消");
                if(WebPayAgent.PayForGame.equals(productType)){
                    App.economicRetrofit.create(ApiService.class)
                            .cancelOrder(orderNum)
                            .enqueue(new Tcallback<BaseEntity<JSONObject>>() {
                                @Override
                                public void onCallback(BaseEntity<JSONObject> reply, int code) {


                                }
                            }.acceptNullData(true));
                }


                break;
            default:
                break;
        }
    }

    /**
     * Pays shipping for capsules with Alipay in the same way as requestAliPay, but it shows the
     * loading progress instead of a toast dialog, dismisses it on every reply and never retries on
     * 303. The stored order ids feed onEventMainThread like any other order.
     */
    public void payExpressAli(String addressId, String capsuleIds, String postageId ) {
        activity.showLoadingProgress();
        GashaponPayApi payApi = App.economicRetrofit.create(GashaponPayApi.class);
        Call<BaseEntity<PayEntity>> call = payApi.expressAliPayOrder(addressId, capsuleIds, postageId);
        call.enqueue(new Tcallback<BaseEntity<PayEntity>>() {
            @Override
            public void onCallback(BaseEntity<PayEntity> entity, int code) {

                activity.dismissLoadingProgress();
                if (code > 0) {
                    final String sign = entity.data.sign;
                    orderNum = entity.data.orderNum;
                    orderNo = entity.data.orderNo;
                    Thread payThread = new Thread() {
                        @Override
                        public void run() {
                            PaySdk.aliPay(activity, sign,handler,22);
                        }
                    };
                    payThread.start();
                }
            }
        });
    }


    /**
     * WeChat counterpart of payExpressAli: the loading progress is dismissed on every reply, a
     * positive code forwards entity.data to sendWxPayRequest, and failures end silently.
     */
    public void payExpressWx(final String addressId, final String capsuleIds, String postageId) {

        activity.showLoadingProgress();

        GashaponPayApi payApi = App.economicRetrofit.create(GashaponPayApi.class);
        Call<BaseEntity<WxpayRet>> call = payApi.expressWxPayOrder(addressId, capsuleIds, postageId);
        call.enqueue(new Tcallback<BaseEntity<WxpayRet>>() {
            @Override
            public void onCallback(BaseEntity<WxpayRet> entity, int code) {
                activity.dismissLoadingProgress();
                if (code > 0) {
                    sendWxPayRequest(entity.data);
                }
            }
        });
    }

    private void postPayResultDelay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
    }

    /**
     * 设置支付类型
     * @param type
     */
    public void setGoodsType(String type) {
        // This decides which Huawei call reqHuaweiPay makes and whether a cancelled payment is
        // also cancelled on the server.
        productType = type;

    }
    /**
     * Product type for which cancel events (8002/8004) trigger a server-side cancelOrder.
     */
    public static final String PayForGame = "pygame";
}
