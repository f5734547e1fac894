/*
 * Retrofit declaration of a single GET to distributor/api/query. It sends the os, version and
 * appName query parameters and returns a Dispatcher wrapped in BaseEntity.
 */
package com.cysalio.module.base;

import com.cysalio.bean.xml.Dispatcher;
import com.cysalio.bean.account.BaseEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DispatcherApi {
    @GET("distributor/api/query")
    Call<BaseEntity<Dispatcher>> queryDispatcher(
            @Query("os") String os
            , @Query("version") String version
            , @Query("appName") String appName);
}
