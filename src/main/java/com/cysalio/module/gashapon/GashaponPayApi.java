/*
 * Retrofit endpoints for payment orders on the economy server; all of them are GET requests with
 * query parameters. Each call goes through App's interceptor, so it waits for the dispatcher's
 * answer and carries the session headers. Retrofit leaves a null parameter, such as a missing
 * couponId, out of the query.
 */
package com.cysalio.module.gashapon;

import com.cysalio.bean.WxpayRet;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.account.PayEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Payment orders on the economy server (App.economicRetrofit): a push in a room (goodid = room id,
 * type = "1"/"2"/"3" for one, three or ten pushes) and the postage of a shipment. The WeChat orders
 * answer the prepay fields, the Alipay ones the signed order string.
 */
public interface GashaponPayApi {

    @GET("pay/wxPayOrder")
    Call<BaseEntity<WxpayRet>> wxPayOrder(@Query("goodid") String goodid,
                                          @Query("type") String type,
                                          @Query("couponId") String couponId);

    @GET("pay/aliPayOrder")
    Call<BaseEntity<PayEntity>> aliPayOrder(@Query("goodid") String goodid,
                                            @Query("type") String type,
                                            @Query("couponId") String couponId);

    /**
     * capsuleIds travels as a single string, so the caller joins several ids into it.
     */
    @GET("pay/expressWxPayOrder")
    Call<BaseEntity<WxpayRet>> expressWxPayOrder(@Query("addressId") String addressId,
                                                 @Query("capsuleIds") String capsuleIds,
                                                 @Query("postageId") String postageId);

    @GET("pay/expressAliPayOrder")
    Call<BaseEntity<PayEntity>> expressAliPayOrder(@Query("addressId") String addressId,
                                                   @Query("capsuleIds") String capsuleIds,
                                                   @Query("postageId") String postageId);
}
