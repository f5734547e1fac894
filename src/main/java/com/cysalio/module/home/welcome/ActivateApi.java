/*
 * Declares a Retrofit GET call to client/activateuser/index that sends the device id, version,
 * download source, random key, signature and app name as query parameters and returns a BaseBean.
 */
package com.cysalio.module.home.welcome;

import com.cysalio.bean.BaseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ActivateApi {
    @GET("client/activateuser/index")
    Call<BaseBean> activate(@Query("os") String os, @Query("imei") String imei, @Query("version") String version,
                            @Query("downfrom") String downfrom, @Query("key") String key, @Query("sign") String sign,
                            @Query("appname") String appname);
}
