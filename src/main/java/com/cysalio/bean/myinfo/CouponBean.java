/*
 * Gson model of a coupon summary: the unused and used counts and a list of coupons. Several fields
 * take their values from JSON keys with different names, mapped through SerializedName.
 */
package com.cysalio.bean.myinfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponBean{
    public String noUseNum;
    @SerializedName("usedNum")
    public String hisNum;
    @SerializedName("coupons")
    public List<Couponlist> list;

    public static class Couponlist {
        @SerializedName("couponId")
        public String id;
        public int status; // 0已使用1未使用2已过期
        @SerializedName("couponName")
        public String name;
        @SerializedName("desc")
        public String condition;
        /**
         * Filled from the JSON key timeDesc, not from a key named startTime.
         */
        @SerializedName("timeDesc")
        public String startTime;
        public long useTime;

    }

}
