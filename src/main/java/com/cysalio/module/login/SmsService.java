package com.cysalio.module.login;

import com.cysalio.bean.account.BaseEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * get the verification code of the phone
 */

public interface SmsService {
    //获取验证码
    @GET("business/sys/sendSmS")
    Call<BaseEntity<String>> sendSms(
            @Query("phone") String phone,
            @Query("type") String type
    );
}
